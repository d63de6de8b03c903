/*
 * An Observable that, on subscribe, queries the images table, or the videos table for a VIDEO
 * gallery. It then emits one album list and completes, or emits the failure.
 */
package com.talrabex.biz.gallery.main.loader

import android.provider.MediaStore
import com.talrabex.biz.gallery.Gallery
import com.talrabex.biz.gallery.entity.Album
import com.talrabex.biz.gallery.entity.MediaType
import com.talrabex.common.util.AppContext
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/**
 * The albums (buckets) of the gallery's media, led by the "all" album (bucket "-1") whose cover is
 * the newest item. Each album's cover is its newest item.
 */
class AlbumLoader(private val gallery: Gallery) : Observable<List<Album>>() {

    override fun subscribeActual(observer: Observer<in List<Album>>) {
        // Disposing has no effect; the query always runs to the end on the subscribing thread.
        observer.onSubscribe(Disposables.empty())
        try {
            observer.onNext(load())
            observer.onComplete()
        } catch (e: Exception) {
            observer.onError(e)
        }
    }

    private fun load(): List<Album> {
        val uri = if (gallery.mediaType == MediaType.VIDEO) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val projection = arrayOf("_id", "bucket_id", "bucket_display_name")
        val buckets = LinkedHashMap<String, Album>()
        var total = 0L
        var cover: android.net.Uri? = null
        // Rows come newest-modified first. So the first row becomes the cover of the all album,
        // and each bucket's first row becomes that bucket's cover.
        AppContext.application.contentResolver.query(uri, projection, null, null, "date_modified desc")?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                // Rows with no bucket id are skipped and are not counted in the total.
                val bucketId = cursor.getString(1) ?: continue
                val itemUri = android.content.ContentUris.withAppendedId(uri, id)
                if (cover == null) cover = itemUri
                total++
                val album = buckets[bucketId]
                if (album == null) {
                    buckets[bucketId] = Album(bucketId, cursor.getString(2) ?: "", 1, itemUri)
                } else {
                    album.count++
                }
            }
        }
        // Buckets follow in first-seen order, that is, by their newest item. Example: rows A(b1),
        // B(b2), C(b1) give all = 3 with cover A, b1 = 2 with cover A, and b2 = 1 with cover B. A
        // null cursor yields only the all album, with 0 items and no cover.
        return listOf(Album("-1", "", total, cover)) + buckets.values
    }
}
