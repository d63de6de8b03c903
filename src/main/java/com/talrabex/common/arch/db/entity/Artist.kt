/*
 * Holds an artist record that is Parcelable, compared and hashed by id, and grouped under the
 * Artist group type. Parcelling writes only id, name, intro, track and album counts, the collected
 * flag, the avatar and fromFeed. The parcel constructor reads these back in the same order, and
 * every other field returns at its default. The custom setters and several methods first offer the
 * call to the hotfix proxy and return its result when it reports the call as supported.
 */
package com.talrabex.common.arch.db.entity

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.UrlInfo
import com.talrabex.common.arch.net.entity.artist.NetArtistStats
import com.talrabex.common.arch.net.entity.artist.NetMyArtistState
import com.talrabex.common.arch.net.entity.user.UserBrief
import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.tea.GroupType

open class Artist() : DataContext(), Parcelable, Grouped {
    var id: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15135).isSupported) {
                return
            }
            field = value
        }
    var name: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15138).isSupported) {
                return
            }
            field = value
        }
    var countAlbums: Int = 0
    var countTracks: Int = 0
    /**
     * This field is nullable, but parcelling stores it as one byte, so null comes back as false
     * after a round trip.
     */
    var isCollected: Boolean? = null
    var urlAvatar: UrlInfo = UrlInfo()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15133).isSupported) {
                return
            }
            field = value
        }
    var userUrlAvatar: UrlInfo? = null
    var intro: String? = null
    var alias: List<String>? = null
    var fromFeed: Boolean? = null
    var userInfo: UserBrief? = null
    var myArtistState: NetMyArtistState = NetMyArtistState()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15136).isSupported) {
                return
            }
            field = value
        }
    var artistStats: NetArtistStats = NetArtistStats()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15130).isSupported) {
                return
            }
            field = value
        }

    var searchExplainInfo: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing either side alone
     * shifts every later read. A null intro comes back as an empty string, and a missing avatar
     * comes back as a new UrlInfo.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        intro = parcel.readString() ?: ""
        countTracks = parcel.readInt()
        countAlbums = parcel.readInt()
        isCollected = parcel.readByte() != 0.toByte()
        urlAvatar = parcel.readParcelable(UrlInfo::class.java.classLoader) ?: UrlInfo()
        // readValue restores null as well as true or false, so fromFeed survives a round trip
        // unchanged.
        fromFeed = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun groupId(): String {
        return id
    }

    override fun groupType(): GroupType {
        return GroupType.Artist
    }

    /**
     * Only id decides equality, in step with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15132)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return if (other is Artist) {
            other.id == id
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15131)
        if (result.isSupported) {
            return result.result as Int
        }
        return id.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15134)
        if (result.isSupported) {
            return result.result as String
        }
        return "name: $name"
    }

    fun hasCopyright(): Boolean {
        return true
    }

    /**
     * Writes byte 1 only when isCollected is true, so false and null both write 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 15137).isSupported) {
            return
        }
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(intro)
        parcel.writeInt(countTracks)
        parcel.writeInt(countAlbums)
        parcel.writeByte(if (isCollected == true) 1 else 0)
        parcel.writeParcelable(urlAvatar, flags)
        parcel.writeValue(fromFeed)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Serves as both the Parcelable creator and the holder of the hotfix redirect fields that the
     * instance methods pass to the proxy.
     */
    companion object CREATOR : Parcelable.Creator<Artist> {
        /*
       * 增加热修复方法 Add Hotfix methods
       */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * A separate redirect used only by newArtist, so parcel creation can be patched apart from
         * the instance methods.
         */
        @JvmField
        var creatorChangeQuickRedirect: ChangeQuickRedirect? = null

        override fun createFromParcel(parcel: Parcel): Artist {
            return newArtist(parcel)
        }

        override fun newArray(size: Int): Array<Artist?> {
            return newArtistArray(size)
        }

        /**
         * createFromParcel goes through here. When the proxy handles the call, its Artist is
         * returned and the parcel is not read.
         */
        fun newArtist(parcel: Parcel): Artist {
            val result = PatchProxy.proxy(arrayOf(parcel), this, creatorChangeQuickRedirect, false, 15129)
            if (result.isSupported) {
                return result.result as Artist
            }
            return Artist(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Parcelable creator
         * contract expects.
         */
        fun newArtistArray(size: Int): Array<Artist?> {
            return arrayOfNulls(size)
        }
    }
}
