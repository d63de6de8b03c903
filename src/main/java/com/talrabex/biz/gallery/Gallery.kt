/*
 * Builder collects the pick settings, and build gives each Gallery a fresh id. start then stores
 * the gallery in a class-wide map under that id and launches GalleryActivity with the id and a
 * multi-select flag. The gallery screens look it up again with parseIntent or parseBundle, and
 * they add or remove picks on the one shared LinkedList that every selection accessor returns. The
 * map holds each gallery until release is called; after that, lookups by its id throw.
 */
package com.talrabex.biz.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.talrabex.biz.gallery.entity.MediaItem
import com.talrabex.biz.gallery.entity.MediaType
import com.talrabex.biz.gallery.main.GalleryActivity
import java.io.File
import java.util.LinkedList

/**
 * One pick of photos or videos: its settings, and the items picked. The gallery screens find it
 * again by the id under "param_gallery_id", which the result also carries back to the caller.
 */
class Gallery private constructor(builder: Builder) {
    /**
     * Taken from a class-wide counter that starts at 1, so ids do not repeat within the process
     * and never equal the -1 read for a missing extra.
     */
    val id: Int = nextId++
    val mediaType: MediaType = builder.mediaType
    val maxCount: Int = builder.maxCount
    /**
     * maxWidth, maxHeight, outputWidth and outputHeight all come from the one setSize pair, and
     * they stay 0 unless it is called.
     */
    val maxWidth: Int = builder.width
    val maxHeight: Int = builder.height
    val outputWidth: Int = builder.width
    val outputHeight: Int = builder.height
    val quality: Int = builder.quality
    val barPosition: BarPosition = builder.barPosition
    val focusStyle: CropShape? = builder.cropShape
    val focusWidth: Int = builder.cropWidth
    val focusHeight: Int = builder.cropHeight
    /**
     * start sets this on each open: true only through openCamera, false through open and
     * openPicker.
     */
    var openCamera: Boolean = false
        private set

    /** The picked items, in the order they were picked. */
    val imageItems: LinkedList<MediaItem> = LinkedList()
    /**
     * items, selectedMedia, items() and getPickedList all return imageItems itself, so an edit
     * made through one is seen by all.
     */
    val items: LinkedList<MediaItem> get() = imageItems
    val selectedMedia: List<MediaItem> get() = imageItems
    val selectedCount: Int get() = imageItems.size
    val isCropEnabled: Boolean get() = focusStyle != null
    /**
     * With maxCount 3 this turns true at the third pick. With maxCount 0 or less it is true even
     * when nothing is picked.
     */
    val isLimitReached: Boolean get() = imageItems.size >= maxCount
    private var completed = false

    enum class BarPosition { TOP, BOTTOM }

    enum class CropShape { RECTANGLE, CIRCLE }

    fun items(): LinkedList<MediaItem> = imageItems

    fun count(): Int = imageItems.size

    fun getPickedSize(): Int = imageItems.size

    fun getPickedList(): LinkedList<MediaItem> = imageItems

    fun addItem(item: MediaItem) {
        // A duplicate, judged by equals, is ignored, so each item appears once and keeps the
        // position of its first pick.
        if (!imageItems.contains(item)) imageItems.add(item)
    }

    fun removeItem(item: MediaItem) {
        imageItems.remove(item)
    }

    fun clearSelection() = imageItems.clear()

    fun setCompleted(completed: Boolean) {
        this.completed = completed
    }

    fun isCompleted(): Boolean = completed

    /** Videos of any length are offered. */
    fun getMinDuration(): Long = 0

    fun getMaxDuration(): Long = Long.MAX_VALUE

    /**
     * Each call creates the gallery_crop folder under the app cache when it is missing.
     */
    fun getCropCacheFolder(context: Context): File = File(context.cacheDir, "gallery_crop").apply { mkdirs() }

    fun open(fragment: Fragment, requestCode: Int, enablePreview: Boolean = false) = start(fragment, requestCode, false)

    fun openPicker(fragment: Fragment, requestCode: Int) = start(fragment, requestCode, false)

    fun openCamera(fragment: Fragment, requestCode: Int) = start(fragment, requestCode, true)

    private fun start(fragment: Fragment, requestCode: Int, camera: Boolean) {
        // openCamera is set and the gallery is registered before the activity starts, so
        // GalleryActivity can find both through the id it receives.
        openCamera = camera
        galleries[id] = this
        val intent = Intent(fragment.requireContext(), GalleryActivity::class.java)
            .putExtra(PARAM_ID, id)
            .putExtra("is_multi_select", maxCount > 1)
        fragment.startActivityForResult(intent, requestCode)
    }

    /** Forgets this gallery; a later result under its id finds nothing. */
    fun release() {
        galleries.remove(id)
    }

    class Builder {
        internal var mediaType = MediaType.ALL
        /**
         * A default of one pick makes the gallery single-select.
         */
        internal var maxCount = 1
        internal var width = 0
        internal var height = 0
        internal var quality = 90
        internal var barPosition = BarPosition.TOP
        internal var cropShape: CropShape? = null
        internal var cropWidth = 0
        internal var cropHeight = 0

        fun setOpenCount(count: Int) = apply { maxCount = count }
        fun maxCount(count: Int) = apply { maxCount = count }
        fun minCount(count: Int) = this
        fun setSize(width: Int, height: Int) = apply { this.width = width; this.height = height }
        fun compressQuality(quality: Int) = apply { this.quality = quality }
        fun setBarPosition(position: BarPosition) = apply { barPosition = position }
        fun setMediaType(type: MediaType) = apply { mediaType = type }
        fun setCropShape(shape: CropShape) = apply { cropShape = shape }
        fun setCropWidth(width: Int) = apply { cropWidth = width }
        fun setCropHeight(height: Int) = apply { cropHeight = height }
        fun build() = Gallery(this)
    }

    object GalleryParser {
        /** The gallery that the intent's "param_gallery_id" names; throws when it was released. */
        fun parseIntent(intent: Intent): Gallery = parseId(intent.getIntExtra(PARAM_ID, -1))

        fun parse(intent: Intent): Gallery = parseIntent(intent)

        /**
         * A missing extra reads as -1, which no gallery id can be, so it throws just as a released
         * id does.
         */
        internal fun parseId(id: Int): Gallery = galleries[id] ?: throw IllegalStateException("no gallery $id")
    }

    companion object {
        private const val PARAM_ID = "param_gallery_id"
        private var nextId = 1
        /**
         * Holds every started gallery that has not been released. Entries stay here after the pick
         * ends, until release is called.
         */
        private val galleries = HashMap<Int, Gallery>()
        val galleryParser = GalleryParser

        fun parseIntent(intent: Intent): Gallery = GalleryParser.parseIntent(intent)

        /**
         * Does the same lookup as parseIntent, for an id stored in a Bundle under the same key.
         */
        fun parseBundle(bundle: Bundle): Gallery = GalleryParser.parseId(bundle.getInt(PARAM_ID, -1))
    }
}
