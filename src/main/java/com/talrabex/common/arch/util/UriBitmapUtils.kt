/*
 * Decodes bitmaps from content Uris through the application ContentResolver, using either a stream
 * or a read-only file descriptor, and turns failures into null. decodeSampledBitmap runs
 * decodeBitmap twice on one options object. A bounds-only pass fills outWidth and outHeight, then
 * a power-of-two inSampleSize is chosen for the real decode. At debug log level the decoded width
 * is logged, and the logger is initialized first if needed.
 */
package com.talrabex.common.arch.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.AppContext
import com.ss.android.agilelogger.ALog
import java.io.InputStream

object UriBitmapUtils {
    private const val TAG = "UriUtil"

    /**
     * 使用[openInputStream]实现
     */
    fun decodeBitmap(uri: Uri, rect: Rect?, options: BitmapFactory.Options?): Bitmap? {
        var bitmap: Bitmap? = null
        runCatching {
            // runCatching is inline, so this returns null from decodeBitmap itself. Exceptions
            // thrown inside are swallowed and also leave null.
            val inputStream = openInputStream(uri) ?: return bitmap
            bitmap = inputStream.use { BitmapFactory.decodeStream(it, rect, options) }
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInited()) {
                    LazyLogger.initLogger()
                }
                ALog.d(LazyLogger.formatTag(TAG), "bitmap width = ${bitmap?.width}")
            }
        }
        return bitmap
    }

    /**
     * 获取缩略图
     *
     * @param fitBoth true 时宽高都不超过 reqWidth、reqHeight；false 时宽高中至少一个不超过
     */
    fun decodeSampledBitmap(uri: Uri, reqWidth: Int, reqHeight: Int, fitBoth: Boolean): Bitmap? {
        // First decode with inJustDecodeBounds=true to check dimensions
        return BitmapFactory.Options().run {
            inJustDecodeBounds = true
            // Result ignored: with bounds-only decoding set, this just fills outWidth and
            // outHeight.
            decodeBitmap(uri, null, this)

            // Calculate inSampleSize
            inSampleSize = if (fitBoth) {
                var inSampleSize = 1
                // Doubles until both sides fit. E.g. 4000x3000 into 2000x1000 steps 1, 2, 4: at 2
                // the height 1500 still exceeds 1000. Unreadable bounds keep it at 1.
                while (outWidth / inSampleSize > reqWidth || outHeight / inSampleSize > reqHeight) {
                    inSampleSize *= 2
                }
                inSampleSize
            } else {
                var inSampleSize = 1
                // Stops once either side fits: the same 4000x3000 into 2000x1000 stops at 2,
                // because the width 2000 is not above 2000.
                while (outWidth / inSampleSize > reqWidth && outHeight / inSampleSize > reqHeight) {
                    inSampleSize *= 2
                }
                inSampleSize
            }
            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false
            decodeBitmap(uri, null, this)
        }
    }

    /**
     * 使用[openFileDescriptor]的方式实现
     */
    fun decodeBitmapFromFileDescriptor(uri: Uri, rect: Rect?, options: BitmapFactory.Options?): Bitmap? {
        var bitmap: Bitmap? = null
        runCatching {
            // 以只读方式打开文件描述符
            val pfd: ParcelFileDescriptor? = AppContext.application.contentResolver.openFileDescriptor(uri, "r")
            // use closes the descriptor after decoding. A null pfd passes a null descriptor to the
            // decoder.
            bitmap = pfd.use { BitmapFactory.decodeFileDescriptor(it?.fileDescriptor, rect, options) }
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInited()) {
                    LazyLogger.initLogger()
                }
                ALog.d(LazyLogger.formatTag(TAG), "bitmap width = ${bitmap?.width}")
            }
        }
        return bitmap
    }

    /**
     * 打开失败时返回 null
     */
    fun openInputStream(uri: Uri): InputStream? {
        // Any exception, such as FileNotFoundException, becomes null; the caller must close the
        // stream.
        return runCatching {
            AppContext.application.contentResolver.openInputStream(uri)
        }.getOrElse { null }
    }

    /**
     * Read-only counterpart of openInputStream; the caller owns and closes the descriptor.
     */
    fun openFileDescriptor(uri: Uri): ParcelFileDescriptor? {
        return runCatching {
            AppContext.application.contentResolver.openFileDescriptor(uri, "r")
        }.getOrElse { null }
    }

}
