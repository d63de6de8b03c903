/*
 * Queries the device's external video store for one bucket, or for every bucket when the album id
 * is "-1", and turns each row into a MediaDetail. load filters twice. SQL keeps only rows whose
 * MIME type starts with "video", and each row is then checked again with MimeType.isVideo. The
 * row's duration must also lie within the Gallery's minimum and maximum. Accepted rows are
 * collected newest-added first and delivered in one onNext. Row errors are logged and skipped, and
 * query errors go to onError before onComplete.
 */
package com.talrabex.biz.gallery.main.loader

import android.content.ContentUris
import android.provider.MediaStore
import com.talrabex.biz.gallery.Gallery
import com.talrabex.biz.gallery.entity.MediaDetail
import com.talrabex.biz.gallery.entity.MediaItem
import com.talrabex.biz.gallery.utils.MimeType
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.AppContext
import com.ss.android.agilelogger.ALog
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.Observer

class VideoLoader(
    private val mAlbumId: String,
    private val mGallery: Gallery
) : BaseLoader() {
    companion object {
        /**
         * Columns requested from the video store; unlike images, duration and artist are read too.
         */
        private val projection = arrayOf(
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.ARTIST,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media._ID
        )
    }
    private val application =  AppContext.application

    /**
     * Blocks on the content resolver query and emits at most one list. With a null emitter nothing
     * is delivered.
     */
    override fun load(emitter: Observer<in ArrayList<MediaItem>?>?) {
        try {
            val list = arrayListOf<MediaItem>()
            val videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            // "-1" 表示所有相册
            val selection = if (mAlbumId == "-1") {
                // Two placeholders, filled in order by selectionArgs. With "-1" the bucket test
                // reads != "-1", so every bucket matches.
                MediaStore.Video.Media.BUCKET_ID + " != ? AND " + MediaStore.Video.Media.MIME_TYPE + " like ?"
            } else {
                MediaStore.Video.Media.BUCKET_ID + " = ? AND " + MediaStore.Video.Media.MIME_TYPE + " like ?"
            }
            // Album id fills the bucket test, and "video%" makes the like clause a prefix match on
            // the MIME type.
            val selectionArgs = arrayOf(mAlbumId, "video%")
            val orderBy = MediaStore.Video.Media.DATE_ADDED + " desc"
            // A null cursor skips the loop and an empty list is emitted.
            val cursor = application.contentResolver.query(videoUri, projection, selection, selectionArgs, orderBy)
            cursor?.use {
                while (it.moveToNext()) {
                    try {
                        val displayName = getStringColumn(it, MediaStore.Video.Media.DISPLAY_NAME)
                        val itemId = getIntColumn(it, MediaStore.Video.Media._ID)
                        val contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, itemId.toLong())
                        val mimeType = getStringColumn(it, MediaStore.Video.Media.MIME_TYPE)
                        // Rows rejected here are skipped before the remaining columns are read.
                        if (!MimeType.isVideo(mimeType)) {
                            continue
                        }
                        val size = getLongColumn(it, MediaStore.Video.Media.SIZE)
                        val width = getIntColumn(it, MediaStore.Video.Media.WIDTH)
                        val height = getIntColumn(it, MediaStore.Video.Media.HEIGHT)
                        val dataAdded = getLongColumn(it, MediaStore.Video.Media.DATE_ADDED)
                        val duration = getLongColumn(it, MediaStore.Video.Media.DURATION)
                        // The ARTIST column is what ends up in bucketName.
                        val bucketName = getStringColumn(it, MediaStore.Video.Media.ARTIST)
                        // The bounds are read from Gallery for every row and are inclusive. With
                        // min 1000 and max 60000, a duration of 500 is skipped, 1000 and 60000 are
                        // kept, and 60001 is skipped.
                        val minDuration = mGallery.getMinDuration()
                        val maxDuration = mGallery.getMaxDuration()
                        if (duration > maxDuration || duration < minDuration) {
                            continue
                        }
                        val detail = MediaDetail().apply {
                            this.title = displayName
                            this.dateAdded = dataAdded
                            this.width = width
                            this.height = height
                            this.path = mimeType
                            this.size = size
                            this.duration = duration
                            this.bucketName = bucketName
                            this.itemId = itemId
                            this.uri = contentUri
                        }
                        // Debug trace for each accepted video, written before it is added to the
                        // list.
                        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.initialize()
                            }
                            ALog.d(
                                LazyLogger.formatTag("VideoLoader"),
                                "video name:$displayName, mimeType:$mimeType, duration:$duration, isValid:${MimeType.isVideo(mimeType)}"
                            )
                        }
                        list.add(detail)
                    } catch (throwable: Throwable) {
                        // This catch covers one row only, so the failure is logged at error level
                        // and the loop continues with the next row.
                        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.initialize()
                            }
                            ALog.e(LazyLogger.formatTag("VideoLoader"), "load_video_item_error", throwable)
                        }
                    }
                }
            }
            // The full list is delivered once, after the cursor is exhausted.
            emitter?.onNext(list)
        } catch (throwable: Throwable) {
            // Query-level failure goes straight to onError without logging. If onError itself
            // throws, fatal errors are rethrown and others reach the RxJava global handler.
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
