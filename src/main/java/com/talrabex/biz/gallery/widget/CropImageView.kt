/*
 * The picture's placement lives in imageMatrix2. fitToFocus sets it whenever the bitmap or the
 * view size changes, drags add translation to it, and every change is applied again as the view's
 * image matrix. onDraw darkens everything outside the frame. saveBitmapToFile inverts the same
 * matrix to find which bitmap pixels lie under the frame. The focus setters do not refit; they
 * take effect at the next setImageBitmap or size change.
 */
package com.talrabex.biz.gallery.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.talrabex.biz.gallery.Gallery
import java.io.File
import java.io.FileOutputStream

/**
 * Shows a picture under a centred crop frame (a rectangle or a circle) of focusWidth x
 * focusHeight; the picture is dragged under the frame, and saveBitmapToFile writes what lies in
 * the frame as a JPEG.
 */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    interface OnBitmapSaveCompleteListener {
        fun onBitmapSaveComplete(uri: Uri)

        fun onBitmapSaveError(uri: Uri)
    }

    private var listener: OnBitmapSaveCompleteListener? = null
    private var focusWidth = 0
    private var focusHeight = 0
    /**
     * Rectangle by default. Passing null to setFocusStyle also draws a rectangle, since only
     * CIRCLE draws the oval.
     */
    private var focusStyle: Gallery.CropShape? = Gallery.CropShape.RECTANGLE
    private var bitmap: Bitmap? = null
    private val imageMatrix2 = Matrix()
    /**
     * Black at alpha 160 of 255, drawn over the area outside the frame.
     */
    private val maskPaint = Paint().apply { color = Color.argb(160, 0, 0, 0) }
    private var lastX = 0f
    private var lastY = 0f

    init {
        // The MATRIX scale type makes the view draw with the image matrix set here rather than its
        // own scaling.
        scaleType = ScaleType.MATRIX
    }

    fun setOnBitmapSaveCompleteListener(listener: OnBitmapSaveCompleteListener?) {
        this.listener = listener
    }

    fun setFocusWidth(width: Int) {
        focusWidth = width
    }

    fun setFocusHeight(height: Int) {
        focusHeight = height
    }

    fun setFocusStyle(style: Gallery.CropShape?) {
        focusStyle = style
    }

    fun rotate(bitmap: Bitmap?, degrees: Int): Bitmap? {
        // Null or 0 degrees returns the same bitmap. Otherwise the result is a new rotated copy,
        // with width and height swapped at 90 or 270.
        if (bitmap == null || degrees == 0) return bitmap
        val matrix = Matrix().apply { setRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    override fun setImageBitmap(bm: Bitmap?) {
        bitmap = bm
        super.setImageBitmap(bm)
        requestLayout()
        // Refitting here drops any earlier drag. Before layout the fit does nothing, and it
        // happens later in onSizeChanged.
        fitToFocus()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitToFocus()
    }

    /** The frame, centred in the view and kept inside it. */
    private fun focusRect(): RectF {
        // A focus size of 0 or less means the full view side, and larger values are cut down to
        // it. For example, view 1080x1920 with focus 800x0 gives the frame (140, 0, 940, 1920).
        val w = (if (focusWidth > 0) focusWidth else width).coerceAtMost(width).toFloat()
        val h = (if (focusHeight > 0) focusHeight else height).coerceAtMost(height).toFloat()
        return RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
    }

    /** Scales the picture to cover the frame and centres it on it. */
    private fun fitToFocus() {
        val bm = bitmap ?: return
        if (width == 0 || height == 0) return
        val focus = focusRect()
        // The larger ratio makes the picture cover the frame, overflowing on one side. For
        // example, an 800x800 frame and a 4000x3000 bitmap give scale max(0.2, 0.267) = 0.267,
        // about 1067x800.
        val scale = maxOf(focus.width() / bm.width, focus.height() / bm.height)
        imageMatrix2.setScale(scale, scale)
        // Shifts the scaled picture so that its centre sits on the frame's centre.
        imageMatrix2.postTranslate(focus.centerX() - bm.width * scale / 2, focus.centerY() - bm.height * scale / 2)
        imageMatrix = imageMatrix2
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Only translation, by the distance moved since the last event. The movement has
                // no limit, so the picture can leave the frame; saving clamps the crop to the
                // bitmap.
                imageMatrix2.postTranslate(event.x - lastX, event.y - lastY)
                imageMatrix = imageMatrix2
                lastX = event.x
                lastY = event.y
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the later moves coming to this view.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val focus = focusRect()
        val path = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            if (focusStyle == Gallery.CropShape.CIRCLE) {
                // The outer rectangle runs clockwise and the frame counter-clockwise. With the
                // default winding fill, the frame is therefore a hole and only the area outside it
                // is masked.
                addOval(focus, Path.Direction.CCW)
            } else {
                addRect(focus, Path.Direction.CCW)
            }
        }
        canvas.drawPath(path, maskPaint)
    }

    /**
     * Writes the part of the picture inside the frame, scaled to outputWidth x outputHeight (the
     * frame's own size where they are 0), as a JPEG in folder, and reports its file Uri.
     */
    fun saveBitmapToFile(folder: File, outputWidth: Int, outputHeight: Int, enableFocus: Boolean) {
        val file = File(folder, "crop_${System.currentTimeMillis()}.jpg")
        // The Uri is built before any work, so the error and success callbacks report the same
        // target.
        val uri = Uri.fromFile(file)
        val bm = bitmap
        if (bm == null) {
            listener?.onBitmapSaveError(uri)
            return
        }
        try {
            // Without focus, the whole view area is cropped, which can include empty space outside
            // the picture.
            val focus = if (enableFocus) focusRect() else RectF(0f, 0f, width.toFloat(), height.toFloat())
            val inverse = Matrix()
            // The inverse maps the frame from view space back into bitmap pixels. At scale 0.267,
            // an 800 px frame covers about 3000 bitmap pixels.
            imageMatrix2.invert(inverse)
            inverse.mapRect(focus)
            // Clamping keeps the origin inside the bitmap and the size between 1 and what remains
            // to the edge. For example, a mapped left of -50 becomes 0 while a width of 3000 stays
            // 3000.
            val left = focus.left.toInt().coerceIn(0, bm.width - 1)
            val top = focus.top.toInt().coerceIn(0, bm.height - 1)
            val cropped = Bitmap.createBitmap(
                bm, left, top,
                focus.width().toInt().coerceIn(1, bm.width - left),
                focus.height().toInt().coerceIn(1, bm.height - top)
            )
            // Both sizes must be above 0 for scaling. Otherwise the crop keeps its size in bitmap
            // pixels, about 3000x3000 in the example above.
            val out = if (outputWidth > 0 && outputHeight > 0) {
                Bitmap.createScaledBitmap(cropped, outputWidth, outputHeight, true)
            } else cropped
            // Written as JPEG at quality 90. use closes the stream even when compress throws, and
            // that throw then reaches the error callback.
            FileOutputStream(file).use { out.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            listener?.onBitmapSaveComplete(uri)
        } catch (e: Exception) {
            // Any failure, file errors included, reports onBitmapSaveError with the same Uri.
            listener?.onBitmapSaveError(uri)
        }
    }
}
