/*
 * Queries the device's external image store and turns each row into a DefaultMediaItem, either for
 * one bucket id or, when the album id is "-1", for every bucket. load builds the selection, walks
 * the cursor from the most recently modified image down, and drops rows whose size, width or
 * height is zero. When mNoGif is set it also drops GIFs. The whole list goes to the observer in
 * one onNext, and a row that throws is logged and skipped. A failure around the query itself goes
 * to onError, and onComplete follows in both cases.
 */
package com.talrabex.biz.gallery.main.loader

import android.content.ContentUris
import android.provider.MediaStore
import android.util.Log
import com.talrabex.biz.gallery.entity.DefaultMediaItem
import com.talrabex.biz.gallery.entity.MediaItem
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.AppContext
import com.ss.android.agilelogger.ALog
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.Observer

/**
 * 图片加载
 * 可以过滤GIF
 */
class ImageLoader(
    private val mAlbumId: String,
    private val mNoGif: Boolean = false
) : BaseLoader() {
    companion object {
        /**
         * Columns requested from the image store; every column read in load is listed here.
         */
        private val projection = arrayOf(
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID
        )
    }
    private val application =  AppContext.application

    /**
     * The content resolver query blocks, so the caller chooses the thread. With a null emitter the
     * query still runs, but nothing is delivered.
     */
    override fun load(emitter: Observer<in ArrayList<MediaItem>?>?) {
        try {
            val list = arrayListOf<MediaItem>()
            val imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // "-1" 表示所有相册
            val selection = if (mAlbumId == "-1") {
                " " + MediaStore.Images.Media.BUCKET_ID + " !=?" + " AND " + MediaStore.Images.Media.SIZE + ">0"
            } else {
                " " + MediaStore.Images.Media.BUCKET_ID + "=?" + " AND " + MediaStore.Images.Media.SIZE + ">0"
            }
            // One argument fills the ? in both branches. With "-1" the test becomes bucket id !=
            // "-1", which matches every bucket; any other id matches that bucket only. Both
            // branches also require SIZE > 0.
            val selectionArgs = arrayOf(mAlbumId)
            val orderBy = MediaStore.Images.Media.DATE_MODIFIED + " desc"
            // query may return null. The use block is then skipped and an empty list is emitted.
            val cursor = application.contentResolver.query(imageUri, projection, selection, selectionArgs, orderBy)
            // use closes the cursor even when the loop throws.
            cursor?.use {
                while (it.moveToNext()) {
                    try {
                        val displayName = getStringColumn(it, MediaStore.Images.Media.DISPLAY_NAME)
                        val itemId = getIntColumn(it, MediaStore.Images.Media._ID)
                        // Appends the row id to the collection URI, so id 42 becomes
                        // EXTERNAL_CONTENT_URI/42.
                        val contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, itemId.toLong())
                        val size = getLongColumn(it, MediaStore.Images.Media.SIZE)
                        val width = getIntColumn(it, MediaStore.Images.Media.WIDTH)
                        val height = getIntColumn(it, MediaStore.Images.Media.HEIGHT)
                        val mimeType = getStringColumn(it, MediaStore.Images.Media.MIME_TYPE)
                        // Exact string comparison, so only rows whose MIME type is "image/gif" are
                        // dropped.
                        if(mNoGif && "image/gif" == mimeType) continue
                        // The query already required SIZE > 0, but width or height can still be
                        // zero, and such rows are skipped.
                        if (size == 0L || width == 0 || height == 0) {
                            continue
                        }
                        val dataAdded = getLongColumn(it, MediaStore.Images.Media.DATE_ADDED)
                        list.add(DefaultMediaItem().apply {
                            this.title = displayName
                            this.dateAdded = dataAdded
                            this.width = width
                            this.height = height
                            this.path = mimeType
                            this.size = size
                            this.itemId = itemId
                            this.uri = contentUri
                        })
                    } catch (throwable: Throwable) {
                        // This catch covers one row only, so a bad row is logged at error level
                        // and the remaining rows are still read.
                        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.initialize()
                            }
                            ALog.e(LazyLogger.formatTag("ImageLoader"), "load_image_item_error", throwable)
                        }
                    }
                }
            }
            // The full list is delivered once, after the cursor is exhausted.
            emitter?.onNext(list)
        } catch (throwable: Throwable) {
            // Query-level failure, logged only when the level allows debug output.
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                Log.d(LazyLogger.formatTag("ImageLoader"), "load_image_item_error", throwable)
            }
            // If the observer's own onError throws, fatal errors are rethrown and others go to the
            // RxJava global error handler.
            try {
                emitter?.onError(throwable)
            } catch (e: Throwable) {
                Exceptions.throwIfFatal(e)
                RxJavaPlugins.onError(e)
            }
        }
        // Reached after either onNext or onError.
        emitter?.onComplete()
    }
}
