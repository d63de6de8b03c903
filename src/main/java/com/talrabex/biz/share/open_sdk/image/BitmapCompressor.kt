/*
 * Turns an image, given as a local path or an http, https or ftp link, into JPEG bytes for a
 * BytesCallback. For a link, ImageCache.prefetchBitmap feeds an Rx chain. There BitmapToBytesFunc
 * shrinks the bitmap to at most 32 KB through compressToLimit, and after observeOnMain the two
 * consumers pass the bytes, or null, to the callback. A local file is decoded at once, either
 * cropped by decodeCropped to a 114 by 114 square (via decodeScaled and calcSampleSize) or decoded
 * in full. It is then written at JPEG quality 85 with no size limit. Null stands for failure on
 * each of these paths.
 */
package com.talrabex.biz.share.open_sdk.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.text.TextUtils
import com.bytedance.common.utility.Logger
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.ext.observeOnMain
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import kotlin.math.sqrt

internal object BitmapCompressor {
    /**
     * Same as compressFileTo with crop on, so a local file comes back as a small centered square.
     */
    fun compressFile(path: String?, callback: BytesCallback?) {
        compressFileTo(path, callback, true)
    }

    fun compressFileTo(path: String?, callback: BytesCallback?, crop: Boolean) {
        // With a null callback nothing is done at all. A local file reaches the callback before
        // this returns, on the calling thread, while a link reaches it later through the Rx chain.
        if (callback == null) return
        if (path == null || TextUtils.isEmpty(path)) {
            callback.onResult(null)
            return
        }
        if (UrlUtils.isHttpUrl(path)) {
            ImageCache.prefetchBitmap(path)
                .map(BitmapToBytesFunc)
                .observeOnMain()
                .subscribe(BytesSuccessConsumer(callback), BytesErrorConsumer(callback))
        } else {
            val curFile = File(path)
            var bitmap: Bitmap? = null
            // A path that does not exist leaves bitmap null, which reports null below.
            if (curFile.exists()) {
                // Crop gives a 114 by 114 square made with cover scaling and pixel snapping, while
                // no crop decodes the whole file at full size.
                bitmap = if (crop) {
                    decodeCropped(curFile.absolutePath, 114f, 114f, true)
                } else {
                    BitmapFactory.decodeFile(curFile.absolutePath)
                }
            }
            if (bitmap != null) {
                var output: ByteArrayOutputStream? = null
                try {
                    output = ByteArrayOutputStream()
                    // Quality 85 with no size check, unlike the 32 KB limit applied to downloaded
                    // images.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output)
                    callback.onResult(output.toByteArray())
                } catch (e: Exception) {
                    Logger.e(e.toString())
                } finally {
                    try {
                        output?.close()
                    } catch (e: IOException) {
                        Logger.e(e.toString())
                    }
                    // Recycled here since the bytes are already copied out and the bitmap is not
                    // used again.
                    bitmap.recycle()
                }
            } else {
                callback.onResult(null)
            }
        }
    }

    /**
     * Turns any error in the link chain, from a failed download to a bitmap that would not
     * compress, into a null result; the throwable is dropped.
     */
    class BytesErrorConsumer(private val callback: BytesCallback) : Consumer<Throwable?> {
        override fun accept(t: Throwable?) {
            notifyFailure(t)
        }

        private fun notifyFailure(t: Throwable?) {
            callback.onResult(null)
        }
    }

    /**
     * Hands the compressed bytes to the callback unchanged.
     */
    class BytesSuccessConsumer(private val callback: BytesCallback) : Consumer<ByteArray?> {
        override fun accept(t: ByteArray?) {
            notifySuccess(t)
        }

        private fun notifySuccess(bytes: ByteArray?) {
            callback.onResult(bytes)
        }
    }

    // Scales the image to fill the target size, then crops the centered square.
    private fun decodeCropped(src: String, dstW: Float, dstH: Float, pixelSnapping: Boolean): Bitmap? {
        val raw = decodeScaled(src, dstW, dstH, false, pixelSnapping) ?: return null
        // The square side is the shorter edge and the offsets center it; a 152 by 114 bitmap gives
        // side 114 at x 19, y 0. Running out of memory yields null.
        val square: Int = if (raw.height > raw.width) raw.width else raw.height
        return try {
            Bitmap.createBitmap(raw, (raw.width - square) / 2, (raw.height - square) / 2, square, square)
        } catch (e: OutOfMemoryError) {
            null
        }
    }

    /**
     * Decodes src to exactly targetW by targetH. With keepRatio the image fits inside maxW by
     * maxH; without it the image covers both bounds. An image already within both bounds keeps its
     * size. It reads the bounds first, then decodes with a sample size from calcSampleSize. It
     * redraws that onto a new ARGB_8888 bitmap through a scale matrix and finally applies the EXIF
     * rotation. It returns null for unreadable bounds, a zero-sized target or out of memory.
     */
    private fun decodeScaled(src: String?, maxW: Float, maxH: Float, keepRatio: Boolean, pixelSnapping: Boolean): Bitmap? {
        val bmOpts = BitmapFactory.Options()
        bmOpts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(src, bmOpts)
        val srcWidth = bmOpts.outWidth
        val srcHeight = bmOpts.outHeight
        // When the file cannot be read as an image, the bounds-only decode leaves a width or
        // height that is not positive.
        if (srcWidth <= 0 || srcHeight <= 0) return null
        val ratio = srcWidth.toFloat() / srcHeight.toFloat()
        val targetRatio = maxW / maxH
        var targetW: Int
        var targetH: Int
        if (keepRatio) {
            // fit inside the bounds
            if (srcHeight > maxH || srcWidth > maxW) {
                if (ratio < targetRatio) {
                    targetW = (maxH / srcHeight.toFloat() * srcWidth).toInt()
                    targetH = maxH.toInt()
                } else if (ratio > targetRatio) {
                    targetW = maxW.toInt()
                    targetH = (maxW / srcWidth.toFloat() * srcHeight).toInt()
                } else {
                    targetW = maxW.toInt()
                    targetH = maxH.toInt()
                }
            } else {
                targetW = srcWidth
                targetH = srcHeight
            }
        } else if (srcHeight > maxH || srcWidth > maxW) {
            // cover the bounds
            if (ratio < targetRatio) {
                targetW = maxW.toInt()
                targetH = (maxW / srcWidth.toFloat() * srcHeight).toInt()
            } else if (ratio > targetRatio) {
                // Example: 4000 by 3000 into 114 by 114 has ratio 1.33, above 1. The height is
                // pinned to 114 and the width becomes 152, so the caller's square crop trims the
                // sides.
                targetW = (maxH / srcHeight.toFloat() * srcWidth).toInt()
                targetH = maxH.toInt()
            } else {
                targetW = maxW.toInt()
                targetH = maxH.toInt()
            }
        } else {
            targetW = srcWidth
            targetH = srcHeight
        }
        if (targetW <= 0 || targetH <= 0) return null
        // In that example calcSampleSize returns 26, so the decoder reads about one pixel in 26
        // per side before the exact scaling below.
        bmOpts.inSampleSize = calcSampleSize(bmOpts, targetW, targetH)
        bmOpts.inJustDecodeBounds = false
        bmOpts.inPurgeable = true
        bmOpts.inInputShareable = true
        bmOpts.inTempStorage = ByteArray(16384)

        var decodeBm: Bitmap?
        try {
            decodeBm = BitmapFactory.decodeFile(src, bmOpts)
        } catch (e: OutOfMemoryError) {
            return null
        }

        // After the full decode, outWidth and outHeight hold the sampled size, so these factors
        // stretch the decoded bitmap to exactly the target.
        var scaleX = targetW.toFloat() / bmOpts.outWidth
        var scaleY = targetH.toFloat() / bmOpts.outHeight
        val pivotX = targetW.toFloat() / 2.0f
        val pivotY = targetH.toFloat() / 2.0f

        val matrix = Matrix()
        if (pixelSnapping) {
            // Adding half a pixel makes the drawn image overshoot the target by a quarter pixel on
            // each side, so rounding leaves no unpainted edge.
            scaleX = (targetW.toFloat() + 0.5f) / bmOpts.outWidth
            scaleY = (targetH.toFloat() + 0.5f) / bmOpts.outHeight
        }
        matrix.setScale(scaleX, scaleY, pivotX, pivotY)

        val bitmap: Bitmap = try {
            Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888)
        } catch (e: OutOfMemoryError) {
            return null
        }

        val canvas = Canvas(bitmap)
        canvas.setMatrix(matrix)
        // The decoded bitmap is drawn centered on the pivot, so scaling about the pivot spreads it
        // evenly to the target bounds. It is recycled at once because only the redrawn copy is
        // kept.
        canvas.drawBitmap(decodeBm!!, pivotX - decodeBm.width / 2, pivotY - decodeBm.height / 2, Paint(Paint.FILTER_BITMAP_FLAG))
        decodeBm.recycle()

        try {
            // Rotation comes after scaling, so a 90 or 270 degree image swaps width and height
            // here; the crop in decodeCropped then still takes the shorter edge. Any other
            // orientation keeps an identity matrix, and an IOException from reading EXIF falls
            // back to the unrotated bitmap.
            val exif = ExifInterface(src!!)
            val degree = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            val mtx = Matrix()
            if (degree == ExifInterface.ORIENTATION_ROTATE_90) {
                mtx.postRotate(90f)
            } else if (degree == ExifInterface.ORIENTATION_ROTATE_180) {
                mtx.postRotate(180f)
            } else if (degree == ExifInterface.ORIENTATION_ROTATE_270) {
                mtx.postRotate(270f)
            }
            val rotatedImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, mtx, true)
            return rotatedImage
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises the size until
     * the sampled pixel count is at most twice the target's. Example: 4000 by 3000 into 152 by 114
     * rounds 26.3 to 26 for both. Then 12,000,000 / 676 is about 17,751, under 34,656, so 26
     * stands. A source already within bounds starts at 1.
     */
    private fun calcSampleSize(opts: BitmapFactory.Options, width: Int, height: Int): Int {
        val srcW = opts.outWidth
        val srcH = opts.outHeight
        var size = 1
        if (srcH > height || srcW > width) {
            size = Math.round(srcH / height.toFloat())
            val w = Math.round(srcW / width.toFloat())
            if (size >= w) {
                size = w
            }
        }
        val srcPixCount = srcW * srcH
        val targetPixCount = width * height * 2
        var count = srcPixCount / (size * size).toFloat()
        while (count > targetPixCount) {
            size++
            count = srcPixCount / (size * size).toFloat()
        }
        return size
    }

    /**
     * The byte limit is 128 KB for large images and 32 KB otherwise; in this object only the 32 KB
     * case is called, from BitmapToBytesFunc.
     */
    private fun compressForSize(bitmap: Bitmap?, largeImage: Boolean): ByteArray? {
        return if (largeImage) {
            compressToLimit(bitmap, 128)
        } else {
            compressToLimit(bitmap, 32)
        }
    }

    // size is the limit in KB
    private fun compressToLimit(bitmap: Bitmap?, size: Int): ByteArray? {
        if (bitmap == null || bitmap.isRecycled) {
            return null
        }
        var baos: ByteArrayOutputStream? = null
        // Works in three stages, and any exception gives null. First, quality 100 is kept if it
        // fits. If it does not but quality 50 fits, quality steps down from 90 by 10 and stops no
        // later than 50. Otherwise the pixels are shrunk at quality 50.
        return try {
            baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            if (baos.toByteArray().size <= size * 1024) {
                baos.toByteArray()
            } else {
                baos.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)
                if (baos.toByteArray().size <= size * 1024) {
                    var quality = 100
                    do {
                        baos.reset()
                        quality -= 10
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                    } while (baos.toByteArray().size > size * 1024)
                    baos.toByteArray()
                } else {
                    // This treats size as roughly proportional to pixel count, so the side factor
                    // is the square root of the size ratio. Example: a 32 KB limit with 131,072
                    // bytes at quality 50 gives sqrt(0.25) = 0.5, halving each side.
                    var scale = sqrt((size * 1024 / baos.toByteArray().size.toFloat()).toDouble()).toFloat()
                    val matrix = Matrix()
                    matrix.setScale(scale, scale)
                    var result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    baos.reset()
                    result.compress(Bitmap.CompressFormat.JPEG, 50, baos)
                    // If the estimate falls short, each pass shrinks the previous result to 90%
                    // per side and compresses again at quality 50 until it fits.
                    while (baos.toByteArray().size > size * 1024) {
                        scale = 0.9f
                        matrix.setScale(scale, scale)
                        result = Bitmap.createBitmap(result, 0, 0, result.width, result.height, matrix, true)
                        baos.reset()
                        result.compress(Bitmap.CompressFormat.JPEG, 50, baos)
                    }
                    baos.toByteArray()
                }
            }
        } catch (e: Exception) {
            null
        } finally {
            try {
                baos?.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Mapper for the link path: compresses the downloaded bitmap to at most 32 KB.
     */
    object BitmapToBytesFunc : Function<Bitmap, ByteArray> {
        // RxJava takes no null from a mapper: a bitmap that does not compress ends as an error.
        override fun apply(t: Bitmap): ByteArray {
            return compressBitmap(t)!!
        }

        private fun compressBitmap(t: Bitmap): ByteArray? {
            return compressForSize(t, false)
        }
    }
}
