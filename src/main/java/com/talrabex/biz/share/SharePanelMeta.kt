/*
 * Holds the data a share panel shows and carries it across Android components as a Parcelable.
 * Instances come only from the Builder or from a Parcel, because the primary constructor is
 * private. The content title and subtitle are kept private and default to the plain title and
 * subtitle when the builder never set them.
 */
package com.talrabex.biz.share

import android.os.Parcel
import android.os.Parcelable

class SharePanelMeta private constructor(
    val shareId: String?,
    val shareType: String?,
    val shareTitle: String,
    // 分享内容的title
    private val shareContentTitle: String,
    val shareSubTitle: String,
    // 分享内容的subtitle
    private val shareContentSubTitle: String,
    val coverUrl: String,
) : Parcelable {

    /**
     * Every field starts as an empty string except the two content fields, which start as null so
     * build() can tell unset from set.
     */
    class Builder {

        private var shareId: String? = ""
        private var shareType: String? = ""
        private var shareTitle: String = ""
        // 分享内容的title
        private var shareContentTitle: String? = null
        private var shareSubTitle: String = ""
        // 分享内容的subtitle
        private var shareContentSubTitle: String? = null
        private var coverUrl: String = ""

        fun setShareId(shareId: String?) = apply {
            this.shareId = shareId
        }

        fun setShareType(shareType: String?) = apply {
            this.shareType = shareType
        }

        fun setShareTitle(shareTitle: String) = apply {
            this.shareTitle = shareTitle
        }

        fun setShareContentTitle(shareContentTitle: String) = apply {
            this.shareContentTitle = shareContentTitle
        }

        fun setShareSubTitle(shareSubTitle: String) = apply {
            this.shareSubTitle = shareSubTitle
        }

        fun setShareContentSubTitle(shareContentSubTitle: String) = apply {
            this.shareContentSubTitle = shareContentSubTitle
        }

        fun setCoverUrl(coverUrl: String) = apply {
            this.coverUrl = coverUrl
        }

        /**
         * Fallback example: a title of "X" with no content title builds a meta whose content title
         * is also "X".
         */
        fun build(): SharePanelMeta {
            return SharePanelMeta(
                shareId,
                shareType,
                shareTitle,
                shareContentTitle ?: shareTitle,
                shareSubTitle,
                shareContentSubTitle ?: shareSubTitle,
                coverUrl
            )
        }
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing either order alone
     * would shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * A null parcel turns every write into a no-op.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(shareId)
        parcel?.writeString(shareType)
        parcel?.writeString(shareTitle)
        parcel?.writeString(shareContentTitle)
        parcel?.writeString(shareSubTitle)
        parcel?.writeString(shareContentSubTitle)
        parcel?.writeString(coverUrl)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SharePanelMeta> {
            override fun createFromParcel(parcel: Parcel): SharePanelMeta {
                return SharePanelMeta(parcel)
            }

            override fun newArray(size: Int): Array<SharePanelMeta?> {
                return arrayOfNulls(size)
            }
        }
    }
}
