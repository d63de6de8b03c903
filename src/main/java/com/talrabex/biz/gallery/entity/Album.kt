/*
 * Models one media-store album (bucket) for the gallery. An album is built from a cursor row by
 * fromCursor or from a Parcel by CREATOR, and is saved with writeToParcel. Identity rests only on
 * bucketId, and a bucketId of "-1" marks the all-media album. Most methods first call
 * PatchProxy.proxy with their own id. When the result reports isSupported, they return that result
 * instead of running their own body.
 */
package com.talrabex.biz.gallery.entity

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.gallery.R
import com.talrabex.common.util.ext.getString4

class Album : Parcelable {
    /**
     * Album key: equals and hashCode use only this field, and "-1" marks the all-media album.
     */
    var bucketId: String = ""
        private set
    /**
     * The raw name stays private; callers read displayName, which swaps in a string resource for
     * the all-media album.
     */
    private var albumName: String = ""
    var count: Long = 0
    /**
     * Neither written to nor read from a Parcel, so an Album rebuilt through CREATOR has a null
     * uri.
     */
    var uri: Uri? = null
        private set

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and turns null strings into
     * empty ones.
     */
    constructor(source: Parcel) {
        bucketId = source.readString() ?: ""
        albumName = source.readString() ?: ""
        count = source.readLong()
    }

    constructor(id: String, albumName: String, count: Long, uri: Uri? = null) {
        bucketId = id
        // an album named "0" is shown under the device model name
        this.albumName = if ("0" == albumName) Build.MODEL else albumName
        this.count = count
        this.uri = uri
    }

    /**
     * Parcelable factory; createFromParcel and newArray hand off to the private helpers below.
     */
    companion object CREATOR : Parcelable.Creator<Album> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun createFromParcel(parcel: Parcel): Album {
            return parseParcel(parcel)
        }

        override fun newArray(size: Int): Array<Album?> {
            return createArray(size)
        }

        /**
         * Returns the proxy result when it is supported; otherwise builds the album from the
         * parcel.
         */
        private fun parseParcel(parcel: Parcel): Album {
            val result = PatchProxy.proxy(
                arrayOf<Any>(parcel),
                this,
                changeQuickRedirect,
                false,
                3813
            )
            if (result.isSupported) {
                return result.result as Album
            }
            return Album(parcel)
        }

        private fun createArray(i: Int): Array<Album?> {
            return arrayOfNulls(i)
        }

        /**
         * The row must have _id, bucket_id, bucket_display_name and count columns. The _id goes
         * through toLong, so a non-numeric id throws NumberFormatException. For example, _id "42"
         * gives the external images content URI with /42 appended. A display name of "0" is
         * replaced through the constructor.
         */
        fun fromCursor(cursor: Cursor): Album {
            val result = PatchProxy.proxy(
                arrayOf<Any>(cursor),
                this,
                changeQuickRedirect,
                false,
                3812
            )
            if (result.isSupported) {
                return result.result as Album
            }
            val id = cursor.getString(cursor.getColumnIndex("_id"))
            val uri: Uri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                id.toLong()
            )
            return Album(
                cursor.getString(cursor.getColumnIndex("bucket_id")),
                cursor.getString(cursor.getColumnIndex("bucket_display_name")),
                cursor.getLong(cursor.getColumnIndex("count")),
                uri
            )
        }
    }

    /**
     * True only for the all-media album, whose bucketId is "-1".
     */
    fun isAll(): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            3816
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return "-1" == this.bucketId
    }

    /**
     * Albums are equal when their bucketIds match, whatever their names or counts. Any other type
     * falls back to identity comparison.
     */
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(other),
            this,
            changeQuickRedirect,
            false,
            3815
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (other is Album) {
            return other.bucketId == bucketId
        }
        return super.equals(other)
    }

    /**
     * Hashes bucketId alone, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            3814
        )
        if (result.isSupported) {
            return result.result as Int
        }
        return bucketId.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes bucketId, albumName and count in the order the Parcel constructor reads them, so a
     * change to one side needs the same change on the other.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    dest,
                    flags
                ), this, changeQuickRedirect, false, 3818
            ).isSupported
        ) {
            return
        }
        dest.writeString(bucketId)
        dest.writeString(albumName)
        dest.writeLong(count)
    }

    /**
     * The label shown to users: the gallery_album_name_all string for the all-media album,
     * otherwise the stored name.
     */
    val displayName: String
        get() {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3819
            )
            if (result.isSupported) {
                return result.result as String
            }
            return if (isAll()) {
                getString4(R.string.gallery_album_name_all)
            } else {
                albumName
            }
        }
}
