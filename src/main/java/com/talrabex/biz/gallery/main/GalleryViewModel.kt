/*
 * Loads albums and media for a gallery screen on the IO scheduler and publishes results, progress
 * and errors through main-thread live data. initGallery starts the album load and records the
 * selection mode, which toMediaItems later reads to decide whether a camera entry leads the list.
 * loadMedia picks image loaders, video loaders or both by media type, zipping combined streams
 * into one newest-first list. resizeAll downsamples oversized selected images into temporary JPEGs
 * before signalling cacheLoaded. Selection changes re-post the current list and refresh a count
 * hint.
 */
package com.talrabex.biz.gallery.main

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import bytedance.io.getUriFromFileName
import bytedance.io.getUriSize
import com.talrabex.biz.gallery.Gallery
import com.talrabex.biz.gallery.R
import com.talrabex.biz.gallery.entity.Album
import com.talrabex.biz.gallery.entity.MediaItem
import com.talrabex.biz.gallery.entity.MediaType
import com.talrabex.biz.gallery.main.album.AlbumItem
import com.talrabex.biz.gallery.main.item.CameraItem
import com.talrabex.biz.gallery.main.item.PhotoHolderData
import com.talrabex.biz.gallery.main.item.PhotoListItem
import com.talrabex.biz.gallery.main.item.SelectState
import com.talrabex.biz.gallery.main.loader.AlbumLoader
import com.talrabex.biz.gallery.main.loader.ImageLoader
import com.talrabex.biz.gallery.main.loader.VideoLoader
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.util.UriBitmapUtils
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.getStringWithArgs
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.OutputStream
import kotlin.math.roundToInt

class GalleryViewModel : BaseViewModel() {
    val itemsData = MainThreadLiveData<List<PhotoListItem>>()
    val albumsData = MainThreadLiveData<List<AlbumItem>>()
    val loadState = MainThreadLiveData<LoadState>()
    val cacheLoaded = MainThreadLiveData<Boolean>()
    val hintData = MainThreadLiveData<String>()

    /**
     * This is read when media results are mapped and when the hint is built, and stays false until
     * initGallery sets it.
     */
    private var multiSelect: Boolean = false
    /**
     * Holds the last list built by loadMedia; onSelectChanged re-posts it and posts nothing while
     * it is null.
     */
    private var selectedItems: List<PhotoListItem>? = null
    private val application = AppContext.application

    fun initGallery(gallery: Gallery, multiSelect: Boolean) {
        loadAlbums(gallery)
        this.multiSelect = multiSelect
    }

    private fun loadAlbums(gallery: Gallery) {
        loadState.setValue(LoadState.loading())
        val disposable = AlbumLoader(gallery)
            .subscribeOn(Schedulers.io())
            .subscribe({
                loadState.setValue(LoadState.success())
                val albums = it.map { AlbumItem(it) }
                albumsData.setValue(albums)
            }, {
                loadState.setValue(it.toLoadState())
            })
        // Registered with this view model, as are the subscriptions in loadMedia.
        disposable.addTo(this)
    }

    fun loadMedia(albumId: String, gallery: Gallery) {
        loadState.setValue(LoadState.loading())
        val musicType = gallery.mediaType
        // The NO_GIF types pass true to ImageLoader, and any type not matched here falls to the
        // else branch, which zips images, including GIFs, with videos.
        val single: Observable<ArrayList<MediaItem>> = when (musicType) {
            MediaType.PICTURE -> {
                ImageLoader(albumId)
            }
            MediaType.VIDEO -> {
                VideoLoader(albumId, gallery)
            }
            MediaType.PICTURE_NO_GIF -> {
                ImageLoader(albumId, true)
            }
            MediaType.ALL_NO_GIF -> {
                val imageFlowable = ImageLoader(albumId, true)
                val videoFlowable = VideoLoader(albumId, gallery)
                // zip waits for one list from each loader before merging them.
                Observable.zip(imageFlowable, videoFlowable, ZipMediaMerger)
            }
            else -> {
                val imageFlowable = ImageLoader(albumId)
                val videoFlowable = VideoLoader(albumId, gallery)
                Observable.zip(imageFlowable, videoFlowable, DefaultMediaMerger)
            }
        }
        val disposable = single
            .subscribeOn(Schedulers.io())
            .subscribe({
                loadState.setValue(LoadState.success())
                val mediaItems = toMediaItems(it)
                selectedItems = mediaItems
                itemsData.setValue(mediaItems)
            }, {
                loadState.setValue(it.toLoadState())
            })
        disposable.addTo(this)
    }

    private fun toMediaItems(list: List<MediaItem>): List<PhotoListItem> {
        val ret = ArrayList<PhotoListItem>()
        // In single-select mode a camera entry comes first, so 5 media items become 6 list
        // entries; in multi-select mode they stay 5.
        if (!multiSelect) ret.add(CameraItem())
        for (item in list) {
            // Every item starts unselected on each load.
            ret.add(PhotoHolderData(item, SelectState(false)))
        }
        return ret
    }

    /**
     * Unlike the loaders, this Disposable is not registered with addTo, so the caller owns it.
     */
    fun resizeAll(gallery: Gallery): Disposable {
        loadState.setValue(LoadState.loading())
        val disposable = Observable.fromCallable {
                val images = gallery.selectedMedia

                // One Options instance is shared by all images; resizeImage resets
                // inJustDecodeBounds and inSampleSize before each bounds decode.
                val imageOptions = BitmapFactory.Options()
                images.forEach {
                    resizeImage(it, imageOptions, gallery)
                }
                // The value only marks completion and leads to cacheLoaded being set.
                true
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                loadState.setValue(LoadState.success())
                cacheLoaded.setValue(true)
            }, {
                loadState.setValue(it.toLoadState())
            })
        return disposable
    }

    // Large images are downsampled into a temporary JPEG and the item is pointed at it
    private fun resizeImage(item: MediaItem, options: BitmapFactory.Options, gallery: Gallery) {
        val fileSize = application.getUriSize(item.uri)
        // Files of at most 512000 bytes are kept as they are, whatever their dimensions.
        if (fileSize <= MAX_ORIGIANL_IMAGE_SIZE) return

        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true
        options.inSampleSize = 1
        UriBitmapUtils.decodeBitmapFromFileDescriptor(item.uri, null, options)
        // Worked example: width 4000 with maxWidth 1080 gives 3.70 + 0.5 = 4.20, rounded to 4;
        // height 3000 with maxHeight 1920 gives 2.06, rounded to 2; the larger factor, 4, wins. A
        // limit of zero or below disables that axis.
        val downSample = if (gallery.maxWidth > 0 && options.outWidth > gallery.maxWidth) {
            (options.outWidth * 1.0f / gallery.maxWidth + 0.5f).roundToInt()
        } else {
            0
        }
        val heightSample = if (gallery.maxHeight > 0 && options.outHeight > gallery.maxHeight) {
            (options.outHeight * 1.0f / gallery.maxHeight + 0.5f).roundToInt()
        }else {
            0
        }
        val sampleSize = maxOf(downSample, heightSample)

        // When neither limit is exceeded both factors are 0, so the image is left unchanged.
        if (sampleSize <= 1) return

        // The timestamp and factor make up the temporary JPEG's name.
        val fileName = "${System.currentTimeMillis()}_tmp_$sampleSize.jpg"
        val originalUri = item.uri
        val destUri = application.getUriFromFileName(fileName)
        // The stream is opened before the try block so that finally can close it whether decoding
        // succeeds or fails.
        var os: OutputStream? = application.contentResolver.openOutputStream(destUri)
        try {
            val fis = application.contentResolver.openInputStream(originalUri)
            options.apply {
                outWidth = gallery.maxWidth
                outHeight = gallery.maxHeight
                inSampleSize = sampleSize
                inJustDecodeBounds = false
                inMutable = true
                // RGB_565 uses two bytes per pixel and drops alpha, which JPEG cannot store
                // anyway.
                inPreferredConfig = Bitmap.Config.RGB_565
            }
            val resized = fis.use { BitmapFactory.decodeStream(it, null, options) }
            resized?.let {
                // The bitmap is written at gallery.quality and then recycled at once to free its
                // pixels.
                it.compress(Bitmap.CompressFormat.JPEG, gallery.quality, os)
                it.recycle()
                // Only set when a bitmap was decoded, so the item otherwise keeps its original uri.
                item.uri = destUri
            }
        } catch (e: Exception) {
            // Failures are only logged, so the item keeps its original uri and the remaining
            // images are still processed.
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.buildTag("UriExt"), "resize error", e)
            }
        } finally {
            os?.close()
        }
    }

    val isMultiSelect:Boolean
        get() = multiSelect

    val albums: List<AlbumItem>?
        get() = albumsData.value

    fun onSelectChanged(dataHolder: PhotoHolderData?, newSelected: Boolean?, gallery: Gallery) {
        // A null newSelected changes no state and only refreshes the list and the hint.
        if (newSelected != null) {
            dataHolder?.selectState?.isSelected = newSelected
        }
        selectedItems?.let {
            // The same list reference is posted again so observers redraw with the updated select
            // states.
            itemsData.setValue(it)
        }
        // For example, in multi-select mode with 3 of 9 chosen, gallery_finish is formatted with
        // "(3/9)"; single-select mode or zero selections post an empty string.
        val text = if (multiSelect && gallery.selectedCount > 0) getStringWithArgs(R.string.gallery_finish,"(${gallery.selectedCount}/${gallery.maxCount})") else ""
        hintData.setValue(text)
    }

    fun loadAlbum(album: Album, gallery: Gallery) {
        // The album's bucketId serves as the album id passed to the loaders.
        loadMedia(album.bucketId, gallery)
    }

    companion object {
        /**
         * 500 * 1024 = 512000 bytes, compared against the size that getUriSize reports.
         */
        private const val MAX_ORIGIANL_IMAGE_SIZE = 500 * 1024 //500K
    }

}
