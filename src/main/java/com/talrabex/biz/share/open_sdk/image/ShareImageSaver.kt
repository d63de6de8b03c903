/*
 * Produces a local file path for an image to be shared. A link is downloaded through
 * ImageCache.prefetchBitmap, and SaveBitmapFunc saves it as a JPEG file in the given directory.
 * After observeOnMain the new path, or null, goes to the PathCallback. Text not starting with
 * http:, https: or ftp: counts as already local and is returned unchanged.
 */
package com.talrabex.biz.share.open_sdk.image

import android.content.Context
import android.graphics.Bitmap
import com.bytedance.common.utility.BitmapFileUtils
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.observeOnMain
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.File

/**
 * 分享(open sdk)场景下的图片保存
 * 如果图片为http链接，先下载，再保存到本地，将图片对应的地址返回给调用方
 */
object ShareImageSaver {
    fun saveImage(imageUrl: String, listener: PathCallback) {
        // Saves into share_content_cache under the app's external cache directory.
        saveImageToDir(imageUrl, parentDirPath = getCacheDir(), listener)
    }

    /**
     * 分享前保存图片
     */
    fun saveImageToDir(imageUrl: String, parentDirPath: String, listener: PathCallback) {
        if (UrlUtils.isHttpUrl(imageUrl)) {//远端链接图片，先下载图片，再保存到文件目录
            ImageCache.prefetchBitmap(imageUrl)
                .map(SaveBitmapFunc(parentDirPath))
                .observeOnMain()
                .subscribe(SuccessCallbackConsumer(listener), ErrorCallbackConsumer(listener))
        } else {//本地图片，直接回调
            // Passed through as is, with no check that the file exists.
            listener.onPathReady(imageUrl)
        }
    }

    private fun getCacheDir(): String {
        val context: Context = AppContext.getApplication().applicationContext
        // externalCacheDir can be null when external storage is unavailable; a File with a null
        // parent then gives the relative path share_content_cache.
        val parent: File? = context.externalCacheDir
        val cacheDir = File(parent, "share_content_cache")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir.path
    }

    class SaveBitmapFunc(val parentDirPath: String) : Function<Bitmap, String> {
        override fun apply(t: Bitmap): String {
            return saveBitmap(t)
        }

        private fun saveBitmap(bitmap: Bitmap): String {
            // A millisecond timestamp gives saves made at different times different names.
            val fileName = "share_image_${System.currentTimeMillis()}.jpeg"
            BitmapFileUtils.saveBitmap(bitmap, parentDirPath, fileName)//保存文件
            // Built from the same directory and name given to saveBitmap.
            return parentDirPath + File.separator + fileName
        }
    }

    class SuccessCallbackConsumer(private val callback: PathCallback) : Consumer<String?> {
        override fun accept(t: String?) {
            notifySuccess(t)
        }

        private fun notifySuccess(path: String?) {
            callback.onPathReady(path)
        }
    }

    class ErrorCallbackConsumer(private val callback: PathCallback) : Consumer<Throwable?> {
        override fun accept(t: Throwable?) {
            notifyFailure(t)
        }

        private fun notifyFailure(t: Throwable?) {
            // A failed download or save becomes a null path.
            callback.onPathReady(null)
        }
    }
}
