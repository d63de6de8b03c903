/*
 * Draws a popover bubble: a rounded rectangle with an arrow on one side, filled either with a
 * two-colour diagonal gradient or with a centre-cropped bitmap, behind the children this
 * FrameLayout holds. Styled attributes are read once in init, which also reserves padding on the
 * arrow side. The outline is rebuilt into one shared Path by updatePath on every size change and
 * on every invalidate or postInvalidate, and onDraw only paints that stored path. Corner radii
 * come from getters that clamp them against the current width and height, so they depend on layout
 * having run. Nearly every method first calls PatchProxy.proxy and skips or replaces its own body
 * when the returned result reports isSupported.
 */
package com.talrabex.common.ui.popover

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import com.talrabex.common.ui.ResourceIds

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * from code or inflated from XML with or without a default style.
 */
class PopoverLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    companion object {
        /**
         * Passed to every PatchProxy.proxy call in the class. It is a static, so one value applies
         * to all instances.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    //---------------------------------arrow      attr-----------------------------------------//
    var arrow: Arrow? = null

    //---------------------------------public arrow         attr-----------------------------------------//
    /**
     * The padding around the inside child View
     */
    var popoverPadding: Int = 0

    /**
     * The arrow's offset from the start of the side it is drawn on
     */
    var arrowPosition: Int = 0

    /**
     * The range of the arrow's base
     */
    var arrowWidth: Int = 0

    /**
     * The arrow's length
     */
    var arrowLength: Int = 0//箭头高(三角形的垂直高)
    /**
     * The radius of round corner<br></br>
     * this [popoverCornerRadius] will be replaced by four following radius if they are legal
     *
     * @see .leftTopRadius
     *
     * @see .rightTopRadius
     *
     * @see .rightDownRadius
     *
     * @see .leftDownRadius
     */
    var popoverCornerRadius: Int = 0

    /**
     * Start and end colours of the diagonal gradient that updatePath builds when no bitmap
     * background is set.
     */
    var popoverLeftColor: Int = 0
    var popoverRightColor: Int = 0

    /**
     * Extra spans beside the arrow base that the LEFT, TOP and RIGHT branches of updatePath curve
     * through, so the arrow blends into the edge. The BOTTOM branch reads only
     * arrowDownRightRadius, and only to decide whether the arrow meets the bottom-left corner.
     */
    var arrowDownLeftRadius: Int = 0
    var arrowDownRightRadius: Int = 0

    /**
     * Edges of the body rectangle, meaning the view bounds minus the arrowLength strip on the
     * arrow side. They are recomputed at the start of every updatePath.
     */
    private var pointLeft: Int = 0
    private var pointTop: Int = 0
    private var pointRight: Int = 0
    private var pointBottom: Int = 0

    /**
     * Raw per-corner radii. They default to -1 from readAttributes, which falls outside the
     * accepted range, so the getters below fall back to popoverRadius.
     */
    private var leftTopRadius: Int = 0
    private var rightTopRadius: Int = 0
    private var rightDownRadius: Int = 0
    private var leftDownRadius: Int = 0
    /**
     * A corner radius larger than half the shorter side is replaced by 12dp. Example: at 200x40 px
     * the limit is 20, so a popoverCornerRadius of 24 becomes dpToPx(12f), while 16 is kept. The
     * setter writes popoverCornerRadius directly.
     */
    private var popoverRadius: Int
        get() {
            val popoverPatchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20119)
            return if (popoverPatchProxy.isSupported) {
                popoverPatchProxy.result as Int
            } else {
                if (popoverCornerRadius > Math.min(width, height) / 2) dpToPx(12f) else popoverCornerRadius
            }
        }
        set(value) {
            popoverCornerRadius = value
        }

    /**
     * Uses leftTopRadius only when it lies in 0 until half the shorter side; otherwise it uses
     * popoverRadius. Example: at 200x40 a value of 19 is kept, while 20 or the default -1 falls
     * back. The three getters below apply the same rule to their own corners.
     */
    private var ltrRadius: Int
        get() {
            val ltrPatchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20122)
            return if (ltrPatchProxy.isSupported) {
                ltrPatchProxy.result as Int
            } else {
                if (leftTopRadius in 0..(Math.min(width, height) / 2 - 1)) leftTopRadius else popoverRadius
            }
        }
        set(value) {
            leftTopRadius = value
        }

    private var rtrRadius: Int
        get() {
            val rtrPatchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20113)
            return if (rtrPatchProxy.isSupported) {
                rtrPatchProxy.result as Int
            } else {
                if (rightTopRadius in 0..(Math.min(width, height) / 2 - 1)) rightTopRadius else popoverRadius
            }
        }
        set(value) {
            rightTopRadius = value
        }

    private var rdrRadius: Int
        get() {
            val rdrPatchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20125)
            return if (rdrPatchProxy.isSupported) {
                rdrPatchProxy.result as Int
            } else {
                if (rightDownRadius in 0..(Math.min(width, height) / 2 - 1)) rightDownRadius else popoverRadius
            }
        }
        set(value) {
            rightDownRadius = value
        }

    private var ldrRadius: Int
        get() {
            val ltrPatchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20108)
            return if (ltrPatchProxy.isSupported) {
                ltrPatchProxy.result as Int
            } else {
                if (leftDownRadius in 0..(Math.min(width, height) / 2 - 1)) leftDownRadius else popoverRadius
            }
        }
        set(value) {
            leftDownRadius = value
        }

    /**
     * -1 means no bitmap resource; readAttributes and onRestoreInstanceState decode a bitmap only
     * when the id differs from -1.
     */
    private var popoverBgRes: Int = -1
    /**
     * When set, onDraw paints this bitmap inside the path. updatePath then leaves
     * backgroundPaint's shader as it was.
     */
    private var popoverBgBitmap: Bitmap? = null
    /**
     * Scratch objects reused by onDraw on every frame: pathBounds receives the path bounds and
     * bgSrcRect receives the bitmap crop.
     */
    private val pathBounds = RectF()
    private val bgSrcRect = Rect()
    /**
     * Draws the bitmap with SRC_IN, which is set in init. That mode keeps bitmap pixels only where
     * the layer already has content.
     */
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * The numeric values match the arrowOrient attribute, and fromValue converts them back.
     */
    enum class Arrow constructor(var value: Int) {
        LEFT(1),
        TOP(2),
        RIGHT(3),
        BOTTOM(4);

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            /**
             * Values 1 to 4 map to LEFT, TOP, RIGHT and BOTTOM. Any other value falls back to
             * BOTTOM, the same default readAttributes passes.
             */
            fun fromValue(value: Int): Arrow {
                return when (value) {
                    1 -> {
                        LEFT
                    }
                    2 -> {
                        TOP
                    }
                    3 -> {
                        RIGHT
                    }
                    4 -> {
                        BOTTOM
                    }
                    else -> {
                        BOTTOM
                    }
                }
            }
        }
    }

    /**
     * Fill paint for the outline. It receives the gradient shader in updatePath.
     */
    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * The outline shared by updatePath, which builds it, and onDraw, which paints it.
     */
    private val path: Path = Path()

    init {
        // Renders the view into an offscreen software layer. The SRC_IN bitmap pass in onDraw
        // therefore blends only with this view's own drawing.
        val layerType = LAYER_TYPE_SOFTWARE
        setLayerType(layerType, null)
        // ViewGroups skip onDraw by default; clearing willNotDraw lets the bubble be painted.
        setWillNotDraw(false)
        // Attributes must be read before updatePadding, because the padding depends on arrow,
        // arrowLength and popoverPadding.
        val array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.PopoverLayout, defStyle, 0)
        readAttributes(array)

        backgroundPaint.style = Paint.Style.FILL
        bitmapPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Padding is applied only here, from init; later changes to arrow, arrowLength or
        // popoverPadding do not re-run it.
        updatePadding()
    }

    /**
     * Adds arrowLength to the padding on the arrow side, so children sit inside the body rectangle
     * rather than over the arrow. Example: BOTTOM with p = 24 and arrowLength = 36 gives padding
     * 24, 24, 24, 60. A null arrow leaves the padding untouched.
     */
    private fun updatePadding() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20111).isSupported) return
        val p = popoverPadding
        when (arrow) {
            Arrow.LEFT -> setPadding(arrowLength + p, p, p, p)
            Arrow.TOP -> setPadding(p, arrowLength + p, p, p)
            Arrow.RIGHT -> setPadding(p, p, arrowLength + p, p)
            Arrow.BOTTOM -> setPadding(p, p, p, arrowLength + p)
            else -> {
            }
        }
    }

    /**
     * Fills every field from the styled attributes, using dp-based defaults converted with dpToPx.
     * Example at density 3: arrowWidth 13dp gives 39 px and arrowLength 12dp gives 36 px.
     */
    private fun readAttributes(array: TypedArray) {
        if (PatchProxy.proxy(arrayOf(array), this, changeQuickRedirect, false, 20117).isSupported) return

        arrow = Arrow.fromValue(array.getInt(ResourceIds.Styleable.PopoverLayout_arrowOrient, Arrow.BOTTOM.value))
        arrowPosition = array.getDimensionPixelOffset(ResourceIds.Styleable.PopoverLayout_arrowPosition, 0)
        arrowWidth = array.getDimensionPixelOffset(ResourceIds.Styleable.PopoverLayout_arrowWidth, dpToPx(13f))
        arrowLength = array.getDimensionPixelOffset(ResourceIds.Styleable.PopoverLayout_arrowLength, dpToPx(12f))
        popoverCornerRadius = array.getDimensionPixelOffset(ResourceIds.Styleable.PopoverLayout_popoverCornerRadius, dpToPx(8f))

        // A default of -1 marks the corner as unset, so the matching getter falls back to
        // popoverRadius.
        leftTopRadius = array.getDimensionPixelOffset(ResourceIds.Styleable.PopoverLayout_popoverLeftTopRadius, -1)
        rightTopRadius = array.getDimensionPixelOffset(ResourceIds.Styleable.PopoverLayout_popoverRightTopRadius, -1)
        rightDownRadius = array.getDimensionPixelOffset(ResourceIds.Styleable.PopoverLayout_popoverRightDownRadius, -1)
        leftDownRadius = array.getDimensionPixelOffset(ResourceIds.Styleable.PopoverLayout_popoverLeftDownRadius, -1)
        arrowDownLeftRadius = array.getDimensionPixelOffset(ResourceIds.Styleable.PopoverLayout_popoverArrowDownLeftRadius, dpToPx(6f))
        arrowDownRightRadius = array.getDimensionPixelOffset(ResourceIds.Styleable.PopoverLayout_popoverArrowDownRightRadius, dpToPx(6f))
        popoverPadding = array.getDimensionPixelOffset(ResourceIds.Styleable.PopoverLayout_popoverPadding, dpToPx(8f))

        popoverLeftColor = array.getColor(ResourceIds.Styleable.PopoverLayout_popoverLeftColor, Color.parseColor("#FF6366"))
        popoverRightColor = array.getColor(ResourceIds.Styleable.PopoverLayout_popoverRightColor, Color.parseColor("#E50159"))
        popoverBgRes = array.getResourceId(ResourceIds.Styleable.PopoverLayout_popoverBgRes, -1)
        // Decodes the bitmap once here. With no resource the bitmap stays null and the gradient is
        // used.
        if (popoverBgRes != -1) {
            popoverBgBitmap = BitmapFactory.decodeResource(resources, popoverBgRes)
        }
        // The TypedArray is returned to the pool and must not be read after this.
        array.recycle()
    }

    /**
     * The path depends on width and height, so it is rebuilt whenever the size changes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchProxy.proxy(arrayOf(w, h, oldw, oldh), this, changeQuickRedirect, false, 20123).isSupported) return
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath()
    }

    /**
     * Rebuilding the path here means any property change followed by invalidate() is drawn with
     * the new geometry. postInvalidate below does the same.
     */
    override fun invalidate() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20114).isSupported) return
        updatePath()
        super.invalidate()
    }

    override fun postInvalidate() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20115).isSupported) return
        updatePath()
        super.postInvalidate()
    }

    /**
     * Rebuilds the outline from the current fields and size. The LEFT, TOP and RIGHT branches
     * start at the arrow and trace the edges and corners around back to it. The BOTTOM branch
     * starts at the arrow's left base, draws the arrow, then goes round the body clockwise.
     * path.close() joins the last point back to the start.
     */
    private fun updatePath() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20112).isSupported) return
        // Example: a 300x100 view with arrow BOTTOM and arrowLength 36 gives a body of left 0, top
        // 0, right 300, bottom 64.
        pointLeft = if (arrow == Arrow.LEFT) arrowLength else 0
        pointTop = if (arrow == Arrow.TOP) arrowLength else 0
        pointRight = width - if (arrow == Arrow.RIGHT) arrowLength else 0
        pointBottom = height - if (arrow == Arrow.BOTTOM) arrowLength else 0
        // The gradient runs from the top-left to the bottom-right of the whole view, so it is
        // rebuilt with every size change.
        if (popoverBgBitmap == null) {
            val shader = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(), popoverLeftColor, popoverRightColor, Shader.TileMode.CLAMP)
            backgroundPaint.shader = shader
        }
        // top is the clamped arrow start for side arrows and left for top or bottom arrows. Only
        // the far end is clamped. Example: arrowPosition 280, arrowWidth 39 and pointRight 300
        // give left = 261, so the base ends at the right edge.
        path.reset()
        // pull the arrow back inside the bounds when its position overflows
        var top = arrowPosition
        if (arrowPosition + arrowWidth > pointBottom) {
            top = pointBottom - arrowWidth
        }
        var left = arrowPosition
        if (arrowPosition + arrowWidth > pointRight) {
            left = pointRight - arrowWidth
        }

        // With no arrow set, no branch adds segments, leaving an empty path.
        when (arrow) {
            Arrow.LEFT -> {
                // When there is room above the arrow for the top-left radius plus the lead-in
                // span, the path starts on the left edge above the arrow and curves out to the tip
                // at (pointLeft - arrowLength, top + arrowWidth / 2).
                if (top >= ltrRadius + arrowDownRightRadius) {
                    path.moveTo(pointLeft.toFloat(), (top - arrowDownRightRadius).toFloat())
                    path.rCubicTo(0f, arrowDownRightRadius.toFloat(), (-arrowLength).toFloat(), arrowDownRightRadius.toFloat() + arrowWidth / 2f, (-arrowLength).toFloat(), arrowDownRightRadius.toFloat() + arrowWidth / 2f)
                } else {
                    // Without that room the path starts at the tip, and the closing top-left curve
                    // runs straight into it.
                    path.moveTo((pointLeft - arrowLength).toFloat(), top.toFloat() + arrowWidth / 2f)
                }
                val bottom = top + arrowWidth
                // A lead-out curve back to the edge and a straight line down are added only when
                // the arrow's base ends above the bottom-left corner and its span. Otherwise the
                // next corner curve starts directly from the tip.
                if (bottom < pointBottom - ldrRadius - arrowDownLeftRadius) {
                    path.rCubicTo(0f, 0f, arrowLength.toFloat(), arrowWidth / 2.toFloat(), arrowLength.toFloat(), arrowDownLeftRadius.toFloat() + arrowWidth / 2f)
                    path.lineTo(pointLeft.toFloat(), (pointBottom - ldrRadius).toFloat())
                }

                // The path continues counter-clockwise around the body: bottom-left, bottom-right,
                // top-right, then the top-left corner.
                path.quadTo(pointLeft.toFloat(), pointBottom.toFloat(),
                        (pointLeft + ldrRadius).toFloat(), pointBottom.toFloat())
                path.lineTo((pointRight - rdrRadius).toFloat(), pointBottom.toFloat())

                path.quadTo(pointRight.toFloat(), pointBottom.toFloat(),
                        pointRight.toFloat(), (pointBottom - rdrRadius).toFloat())

                path.lineTo(pointRight.toFloat(), (pointTop + rtrRadius).toFloat())
                path.quadTo(pointRight.toFloat(), pointTop.toFloat(),
                        (pointRight - rtrRadius).toFloat(), pointTop.toFloat())

                path.lineTo((pointLeft + ltrRadius).toFloat(), pointTop.toFloat())
                // The same room test as at the start picks whether the top-left corner ends on the
                // left edge or curves directly into the tip.
                if (top >= ltrRadius + arrowDownRightRadius) {
                    path.quadTo(pointLeft.toFloat(), pointTop.toFloat(),
                            pointLeft.toFloat(), (pointTop + ltrRadius).toFloat())
                } else {
                    path.quadTo(pointLeft.toFloat(), pointTop.toFloat(),
                            (pointLeft - arrowLength).toFloat(), top.toFloat() + arrowWidth / 2f)
                }
            }
            // Mirrors LEFT along the top edge. The tip is at (left + arrowWidth / 2, pointTop -
            // arrowLength), which is y = 0 because pointTop equals arrowLength.
            Arrow.TOP -> {
                // Room is measured from the left edge: the arrow's left end must clear the
                // top-left radius plus arrowDownLeftRadius.
                if (left >= ltrRadius + arrowDownLeftRadius) {
                    path.moveTo((left - arrowDownLeftRadius).toFloat(), pointTop.toFloat())
                    path.rCubicTo(arrowDownLeftRadius.toFloat(), 0f, arrowDownLeftRadius + arrowWidth / 2.toFloat(), (-arrowLength).toFloat(), arrowDownLeftRadius + arrowWidth / 2.toFloat(), (-arrowLength).toFloat())
                } else {
                    path.moveTo(left + arrowWidth / 2.toFloat(), (pointTop - arrowLength).toFloat())
                }

                val right = left + arrowWidth
                // The lead-out curve ends at left + arrowWidth + arrowDownRightRadius on the top
                // edge. It is drawn only if that still leaves the top-right corner free; otherwise
                // the tip runs straight into the corner curve.
                if (right < pointRight - rtrRadius - arrowDownRightRadius) {
                    path.rCubicTo(0f, 0f, arrowWidth / 2.toFloat(), arrowLength.toFloat(), arrowWidth / 2.toFloat() + arrowDownRightRadius, arrowLength.toFloat())
                    path.lineTo((pointRight - rtrRadius).toFloat(), pointTop.toFloat())
                }

                path.quadTo(pointRight.toFloat(), pointTop.toFloat(), pointRight.toFloat(), (pointTop + rtrRadius).toFloat())
                path.lineTo(pointRight.toFloat(), (pointBottom - rdrRadius).toFloat())
                path.quadTo(pointRight.toFloat(), pointBottom.toFloat(), (pointRight - rdrRadius).toFloat(), pointBottom.toFloat())
                path.lineTo((pointLeft + ldrRadius).toFloat(), pointBottom.toFloat())
                path.quadTo(pointLeft.toFloat(), pointBottom.toFloat(), pointLeft.toFloat(), (pointBottom - ldrRadius).toFloat())
                path.lineTo(pointLeft.toFloat(), (pointTop + ltrRadius).toFloat())
                // When the start was at the tip, this corner curve ends at the tip, and close()
                // adds no extra edge.
                if (left >= ltrRadius + arrowDownLeftRadius) {
                    path.quadTo(pointLeft.toFloat(), pointTop.toFloat(), (pointLeft + ltrRadius).toFloat(), pointTop.toFloat())
                } else {
                    path.quadTo(pointLeft.toFloat(), pointTop.toFloat(), left + arrowWidth / 2.toFloat(),
                            (pointTop - arrowLength).toFloat())
                }
            }
            // Mirrors LEFT on the right edge, with the tip at (pointRight + arrowLength, top +
            // arrowWidth / 2), which is the view's right edge. The room check uses the top-right
            // radius.
            Arrow.RIGHT -> {
                // The start condition and the closing condition below use the same expression, so
                // the start and end points of the path always match.
                if (top >= rtrRadius + arrowDownLeftRadius) {
                    path.moveTo(pointRight.toFloat(), (top - arrowDownLeftRadius).toFloat())
                    path.rCubicTo(0f, arrowDownLeftRadius.toFloat(), arrowLength.toFloat(), arrowDownLeftRadius.toFloat() + arrowWidth / 2f, arrowLength.toFloat(), arrowDownLeftRadius.toFloat() + arrowWidth / 2f)
                } else {
                    path.moveTo((pointRight + arrowLength).toFloat(), top.toFloat() + arrowWidth / 2f)
                }
                val bottom = top + arrowWidth
                if (bottom < pointBottom - rdrRadius - arrowDownRightRadius) {
                    path.rCubicTo(0f, 0f, (-arrowLength).toFloat(), arrowWidth / 2.toFloat(), (-arrowLength).toFloat(), arrowDownRightRadius.toFloat() + arrowWidth / 2f)
                    path.lineTo(pointRight.toFloat(), (pointBottom - rdrRadius).toFloat())
                }

                path.quadTo(pointRight.toFloat(), pointBottom.toFloat(),
                        (pointRight - rdrRadius).toFloat(), pointBottom.toFloat())
                path.lineTo((pointLeft + ldrRadius).toFloat(), pointBottom.toFloat())
                path.quadTo(pointLeft.toFloat(), pointBottom.toFloat(),
                        pointLeft.toFloat(), (pointBottom - ldrRadius).toFloat())
                path.lineTo(pointLeft.toFloat(), (pointTop + ltrRadius).toFloat())
                path.quadTo(pointLeft.toFloat(), pointTop.toFloat(),
                        (pointLeft + ltrRadius).toFloat(), pointTop.toFloat())
                path.lineTo((pointRight - rtrRadius).toFloat(), pointTop.toFloat())
                if (top >= rtrRadius + arrowDownLeftRadius) {
                    path.quadTo(pointRight.toFloat(), pointTop.toFloat(),
                            pointRight.toFloat(), (pointTop + rtrRadius).toFloat())
                } else {
                    path.quadTo(pointRight.toFloat(), pointTop.toFloat(),
                            (pointRight + arrowLength).toFloat(), top.toFloat() + arrowWidth / 2f)
                }
            }
            // The arrow is drawn first. Its base runs from left to left + arrowWidth on the bottom
            // edge, and the rest of the body follows clockwise.
            Arrow.BOTTOM -> {
                path.moveTo(left.toFloat(), pointBottom.toFloat())
                // The arrow's sides are straight for 80% of the way to the tip. Example: left 100,
                // arrowWidth 40, pointBottom 64 and arrowLength 36 give a tip at (120, 100) and a
                // first side ending at (116, 92.8).
                path.lineTo(left + (left + arrowWidth / 2.toFloat() - left) * 0.8f, pointBottom + (pointBottom + arrowLength - pointBottom) * 0.8f)
                // The quad uses the tip as its control point and ends at the mirrored 80% point
                // (124, 92.8) in the example above, so the tip is rounded instead of sharp.
                path.quadTo(left + arrowWidth / 2.toFloat(), (pointBottom + arrowLength).toFloat(), left + arrowWidth + (left + arrowWidth / 2.toFloat() - (left + arrowWidth)) * 0.8f, pointBottom + (pointBottom + arrowLength - pointBottom) * 0.8f)
                path.lineTo((left + arrowWidth).toFloat(), pointBottom.toFloat())
                path.lineTo((pointRight - rdrRadius).toFloat(), pointBottom.toFloat())

                path.quadTo(pointRight.toFloat(), pointBottom.toFloat(),
                        pointRight.toFloat(), (pointBottom - rdrRadius).toFloat())

                path.lineTo(pointRight.toFloat(), (pointTop + rtrRadius).toFloat())
                path.quadTo(pointRight.toFloat(), pointTop.toFloat(),
                        (pointRight - rtrRadius).toFloat(), pointTop.toFloat())

                path.lineTo((pointLeft + ltrRadius).toFloat(), pointTop.toFloat())
                path.quadTo(pointLeft.toFloat(), pointTop.toFloat(),
                        pointLeft.toFloat(), (pointTop + ltrRadius).toFloat())

                path.lineTo(pointLeft.toFloat(), (pointBottom - ldrRadius).toFloat())

                // If the arrow starts past the bottom-left corner and the arrowDownRightRadius
                // span, the corner closes normally and close() draws the bottom edge back to left.
                // Otherwise the corner curves straight to the tip, and close() returns from the
                // tip to the start point at left.
                if (left >= ldrRadius + arrowDownRightRadius) {
                    path.quadTo(pointLeft.toFloat(), pointBottom.toFloat(),
                            (pointLeft + ldrRadius).toFloat(), pointBottom.toFloat())
                } else {
                    path.quadTo(pointLeft.toFloat(), pointBottom.toFloat(),
                            left + arrowWidth / 2f, (pointBottom + arrowLength).toFloat())
                }
            }
            else -> {
            }
        }
        // Joins the last point to the start point of the first moveTo, which finishes the edge
        // left open by each branch.
        path.close()

    }

    /**
     * Returning true claims every touch sequence that reaches this view, so it is not passed on to
     * views behind the popover.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchPatchProxy = PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 20110)
        return if (touchPatchProxy.isSupported) {
            touchPatchProxy.result as Boolean
        } else {
            true
        }
    }

    /**
     * Paints the stored path and, if a bitmap is set, paints the bitmap clipped to the path. The
     * path is not rebuilt here, so it reflects the last size change or invalidate.
     */
    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 20126).isSupported) return
        super.onDraw(canvas)
        // Without a bitmap this fill is the visible gradient bubble.
        canvas.drawPath(path, backgroundPaint)
        popoverBgBitmap?.let {
            path.computeBounds(pathBounds, true)
            // Paints the path with pathPaint so that the SRC_IN bitmap below has content to keep
            // pixels against, which clips the bitmap to the bubble shape.
            canvas.drawPath(path, pathPaint)

            // Centre-crops the bitmap to the aspect ratio of the path bounds. Example: bounds
            // 300x64 (ratio 4.6875) and a 400x200 bitmap (ratio 2). The bounds are wider, so the
            // visible height is 400 / 4.6875 ≈ 85.3, top = (200 - 85.3) / 2 → 57, bottom = 57 + 85
            // = 142.
            if (pathBounds.width() / pathBounds.height() > it.width * 1f / it.height) {
                //y轴超过
                val top = ((it.height - it.width / (pathBounds.width() / pathBounds.height())) / 2).toInt()
                val bottom = top + (it.width / (pathBounds.width() / pathBounds.height())).toInt()
                bgSrcRect.set(0, top, it.width, bottom)
            } else {
                // When the bounds are relatively taller, the full bitmap height is kept and the
                // width is cropped equally on both sides.
                val left = ((it.width - it.height * (pathBounds.width() / pathBounds.height())) / 2).toInt()
                val right = left + (it.height * (pathBounds.width() / pathBounds.height())).toInt()
                bgSrcRect.set(left, 0, right, it.height)
            }
            // Scales the cropped source to fill the path bounds, and SRC_IN keeps only the pixels
            // inside the bubble.
            canvas.drawBitmap(it, bgSrcRect, pathBounds, bitmapPaint)
        }
    }

    /**
     * Decodes the new bitmap immediately but does not invalidate, so the change shows on the next
     * redraw. While a bitmap is set, updatePath no longer replaces the gradient shader.
     */
    fun setPopoverImageBgRes(popoverBgRes: Int) {
        if (PatchProxy.proxy(arrayOf(popoverBgRes), this, changeQuickRedirect, false, 20118).isSupported) return
        this.popoverBgRes = popoverBgRes
        popoverBgBitmap = BitmapFactory.decodeResource(this.resources, popoverBgRes)
    }

    /**
     * Wraps the superclass state in a Bundle under "instanceState", next to the geometry fields
     * and the background resource id. onRestoreInstanceState reads the same keys back.
     */
    override fun onSaveInstanceState(): Parcelable {
        val onSavePatchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20124)
        return if (onSavePatchProxy.isSupported) {
            onSavePatchProxy.result as Parcelable
        } else {
            val bundle = Bundle()
            // Stored under its own key so that onRestoreInstanceState can pass exactly this state
            // back to the superclass.
            bundle.putParcelable("instanceState", super.onSaveInstanceState())
            bundle.putInt("arrowPosition", arrowPosition)
            bundle.putInt("arrowWidth", arrowWidth)
            bundle.putInt("arrowLength", arrowLength)
            bundle.putInt("popoverRadius", popoverCornerRadius)
            bundle.putInt("popoverPadding", popoverPadding)
            bundle.putInt("arrowDownLeftRadius", arrowDownLeftRadius)
            bundle.putInt("arrowDownRightRadius", arrowDownRightRadius)
            bundle.putInt("mLTR", leftTopRadius)
            bundle.putInt("mRTR", rightTopRadius)
            bundle.putInt("mRDR", rightDownRadius)
            bundle.putInt("mLDR", leftDownRadius)
            bundle.putInt("mLeft", pointLeft)
            bundle.putInt("mTop", pointTop)
            bundle.putInt("mRight", pointRight)
            bundle.putInt("mBottom", pointBottom)
            bundle.putInt("mPopoverBgRes", popoverBgRes)
            bundle
        }
    }

    /**
     * Reads back the keys written by onSaveInstanceState. The restored point values are replaced
     * by the next updatePath, which runs on the next size change or invalidate.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (PatchProxy.proxy(arrayOf(state), this, changeQuickRedirect, false, 20121).isSupported) return
        var state: Parcelable? = state
        if (state is Bundle) {
            arrowPosition = state.getInt("arrowPosition")
            arrowWidth = state.getInt("arrowWidth")
            arrowLength = state.getInt("arrowLength")
            popoverCornerRadius = state.getInt("popoverRadius")
            popoverPadding = state.getInt("popoverPadding")
            arrowDownLeftRadius = state.getInt("arrowDownLeftRadius")
            arrowDownRightRadius = state.getInt("arrowDownRightRadius")
            leftTopRadius = state.getInt("mLTR")
            rightTopRadius = state.getInt("mRTR")
            rightDownRadius = state.getInt("mRDR")
            leftDownRadius = state.getInt("mLDR")
            pointLeft = state.getInt("mLeft")
            pointTop = state.getInt("mTop")
            pointRight = state.getInt("mRight")
            pointBottom = state.getInt("mBottom")
            popoverBgRes = state.getInt("mPopoverBgRes")
            if (popoverBgRes != -1) {
                popoverBgBitmap = BitmapFactory.decodeResource(this.resources, popoverBgRes)
            }

            // Unwraps the superclass state so that FrameLayout receives the Parcelable it
            // produced, not the Bundle.
            state = state.getParcelable("instanceState")
        }
        // Any Parcelable that is not a Bundle is passed to the superclass unchanged.
        super.onRestoreInstanceState(state)

    }

    /**
     * invalidate() is overridden to run updatePath first, so the arrow is redrawn at the new
     * position; positions past the far end are clamped there.
     */
    fun updateArrowPosition(position: Int) {
        if (PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 20116).isSupported) return
        this.arrowPosition = position
        invalidate()
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example at density 3: 12dp
     * gives 36.5, which becomes 36.
     */
    private fun dpToPx(dp: Float): Int {
        val dpPatchProxy = PatchProxy.proxy(arrayOf(dp), this, changeQuickRedirect, false, 20109)
        return if (dpPatchProxy.isSupported) {
            dpPatchProxy.result as Int
        } else {
            val scale = context.resources.displayMetrics.density
            return (dp * scale + 0.5f).toInt()
        }
    }

}
