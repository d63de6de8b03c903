/*
 * Holds one playlist's display, count and review data. It is filled either from a network
 * PlaylistInfo through setData or from a Parcel, and written back to a Parcel in the same field
 * order. Identity rests only on id: equals, hashCode, groupId and isEmpty all read it. The title,
 * description, visibility, cover and background can be taken out as an EditableInfo and applied
 * back with updateEditableInfo, so an edit screen can work on a copy and commit it in one call.
 */
package com.talrabex.common.arch.db.entity

import android.os.Parcel
import android.os.Parcelable
import com.talrabex.common.arch.net.entity.UrlInfo
import com.talrabex.common.arch.net.entity.playlist.PlaylistInfo
import com.talrabex.common.arch.net.entity.user.UserBrief
import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.tea.GroupType

class Playlist() : DataContext(), Parcelable, Grouped {

    companion object CREATOR : Parcelable.Creator<Playlist> {
        private var MAX_TRACK_COUNT = 1000

        /**
         * These are the values stored in type, and a new Playlist starts as TYPE_PGC until setData
         * or a parcel replaces it.
         */
        const val TYPE_FAVORITE = 1

        //场控
        const val TYPE_PGC = 2

        //衍生
        const val TYPE_PUGC = 3

        //抖音合集
        const val TYPE_DOUYIN_COLLECT = 4

        /**
         * These are the values compared against reviewStatus, which stays empty until setData or a
         * parcel fills it.
         */
        const val REVIEW_STATUS_ACCEPT = "Accept"

        const val REVIEW_STATUS_DELETE = "Delete"

        const val REVIEW_STATUS_REVIEWING = "Reviewing"

        const val REVIEW_STATUS_RESET = "Reset"

        //仅自己可见
        const val REVIEW_STATUS_SELF_VISIBLE = "SelfVisible"

        private val EMPTY = Playlist()

        override fun createFromParcel(parcel: Parcel): Playlist {
            return Playlist(parcel)
        }

        override fun newArray(size: Int): Array<Playlist?> {
            return arrayOfNulls(size)
        }
    }

    var ownerId = ""

    var id: String = ""

    var title: String = ""

    var desc: String = ""

    var urlCover: UrlInfo = UrlInfo()

    var countTracks = 0

    var tags: ArrayList<String> = ArrayList()

    var timeCreated = 0L

    var timeUpdated = 0L

    var duration = 0L

    var isCollected = false

    var isPublic = false

    var countCollected = 0

    var countShared = 0

    var countPlayed = 0

    var countComments = 0

    var shareUrl = ""

    /** 是否使用自带的封面图片。*/
    var isDefaultCover = true

    var reviewStatus = ""

    var type: Int = TYPE_PGC

    /**
     * 已缓存的歌曲数量.
     */
    var downloadedCount = 0

    var recommendReason: ArrayList<Any>? = ArrayList()

    var isNew = false

    var owner: UserBrief = UserBrief()

    var urlBg: UrlInfo = UrlInfo()

    var fromFeed: Boolean? = null

    var prevTitle: String = ""

    var prevDesc: String = ""

    var prevImg: UrlInfo = UrlInfo()

    var isPrivate = false

    /**
     * Copies the server fields onto this instance and returns the same instance for chaining.
     * Fields that PlaylistInfo does not carry here, such as isPublic, shareUrl, duration,
     * downloadedCount and urlBg, keep their current values. Both ownerId and owner come from
     * item.owner.
     */
    fun setData(item: PlaylistInfo): Playlist {
        id = item.id
        title = item.title
        desc = item.desc
        urlCover = item.urlCover
        countTracks = item.countTracks
        timeCreated = item.createTime
        timeUpdated = item.updateTime
        isCollected = item.state.isCollected
        countCollected = item.stats.countCollected
        countComments = item.stats.countComment
        countPlayed = item.stats.countPlayed
        countShared = item.stats.countShared
        ownerId = item.owner.id
        reviewStatus = item.reviewStatus
        owner = item.owner
        type = item.type
        prevDesc = item.prevDesc
        prevImg = item.prevImg
        prevTitle = item.prevTitle
        isPrivate = item.isPrivate
        return this
    }

    override fun groupId(): String {
        return id
    }

    override fun groupType(): GroupType {
        return GroupType.Playlist
    }

    /**
     * Equality uses only id, so two instances with the same id but different titles or counts
     * compare equal. This matches hashCode, so sets and maps hold one entry per playlist id.
     */
    override fun equals(other: Any?) = if (other is Playlist) other.id == id else false

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * A playlist counts as empty until setData or a parcel assigns it an id.
     */
    fun isEmpty(): Boolean {
        return id.isEmpty()
    }

    /**
     * With MAX_TRACK_COUNT at 1000, a playlist holding 999 tracks returns false and one holding
     * 1000 returns true.
     */
    fun reachMaxTrackCount(): Boolean {
        return countTracks >= MAX_TRACK_COUNT
    }

    /**
     * Applies an edit built from editableInfo, where name maps onto title. Counts, ids and review
     * fields are not touched.
     */
    fun updateEditableInfo(newInfo: EditableInfo): Playlist {
        title = newInfo.name
        desc = newInfo.desc
        isPublic = newInfo.isPublic
        urlCover = newInfo.coverUrl
        urlBg = newInfo.bgUrl
        return this
    }

    /**
     * Takes a snapshot of the five editable fields in the order EditableInfo declares them, so
     * passing it straight back to updateEditableInfo changes nothing.
     */
    fun editableInfo() = EditableInfo(title, desc, isPublic, urlCover, urlBg)

    data class EditableInfo(
        val name: String,
        val desc: String,
        val isPublic: Boolean,
        val coverUrl: UrlInfo,
        val bgUrl: UrlInfo
    )


    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one order must be
     * made in the other, or every later field is read from the wrong bytes. Null strings or
     * parcelables fall back to the field defaults, and each boolean is a byte where nonzero means
     * true.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        desc = parcel.readString() ?: ""
        urlCover = parcel.readParcelable(UrlInfo::class.java.classLoader) ?: UrlInfo()
        countTracks = parcel.readInt()
        timeCreated = parcel.readLong()
        timeUpdated = parcel.readLong()
        duration = parcel.readLong()
        isCollected = parcel.readByte() != 0.toByte()
        isPublic = parcel.readByte() != 0.toByte()
        countCollected = parcel.readInt()
        countShared = parcel.readInt()
        countPlayed = parcel.readInt()
        countComments = parcel.readInt()
        ownerId = parcel.readString() ?: ""
        shareUrl = parcel.readString() ?: ""
        isDefaultCover = parcel.readByte() != 0.toByte()
        reviewStatus = parcel.readString() ?: ""
        type = parcel.readInt()
        downloadedCount = parcel.readInt()
        isNew = parcel.readByte() != 0.toByte()
        owner = parcel.readParcelable(UserBrief::class.java.classLoader) ?: UserBrief()
        urlBg = parcel.readParcelable(UrlInfo::class.java.classLoader) ?: UrlInfo()
        // A null fromFeed is written as 0, so after a round trip it reads back as false, not null.
        fromFeed = parcel.readByte() != 0.toByte()
        prevTitle = parcel.readString() ?: ""
        prevDesc = parcel.readString() ?: ""
        prevImg = parcel.readParcelable(UrlInfo::class.java.classLoader) ?: UrlInfo()
        isPrivate = parcel.readByte() != 0.toByte()
    }

    /**
     * Writes each boolean as a 1 or 0 byte and nested objects as parcelables with the same flags.
     * The constructor above reads them back in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeParcelable(urlCover, flags)
        parcel.writeInt(countTracks)
        parcel.writeLong(timeCreated)
        parcel.writeLong(timeUpdated)
        parcel.writeLong(duration)
        parcel.writeByte(if (isCollected) 1 else 0)
        parcel.writeByte(if (isPublic) 1 else 0)
        parcel.writeInt(countCollected)
        parcel.writeInt(countShared)
        parcel.writeInt(countPlayed)
        parcel.writeInt(countComments)
        parcel.writeString(ownerId)
        parcel.writeString(shareUrl)
        parcel.writeByte(if (isDefaultCover) 1 else 0)
        parcel.writeString(reviewStatus)
        parcel.writeInt(type)
        parcel.writeInt(downloadedCount)
        parcel.writeByte(if (isNew) 1 else 0)
        parcel.writeParcelable(owner, flags)
        parcel.writeParcelable(urlBg, flags)
        parcel.writeByte(if (fromFeed == true) 1 else 0)
        parcel.writeString(prevTitle)
        parcel.writeString(prevDesc)
        parcel.writeParcelable(prevImg, flags)
        parcel.writeByte(if (isPrivate) 1 else 0)
    }

    /**
     * Reports no special content flags for this parcelable.
     */
    override fun describeContents(): Int {
        return 0
    }

}
