/*
 * Holds an album record that is filled from the network album types, compared and hashed by id,
 * grouped by id and stored with Java serialization. The custom setters and most methods first hand
 * their arguments to the hotfix proxy with a method number. When the proxy reports the call as
 * supported, its result is returned and the normal body is skipped. The two setData overloads fill
 * different sets of fields, so which one ran last decides which fields are current.
 */
package com.talrabex.common.arch.db.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.NetArtistLink
import com.talrabex.common.arch.net.entity.UrlInfo
import com.talrabex.common.arch.net.entity.album.AlbumDetail
import com.talrabex.common.arch.net.entity.album.AlbumEntity
import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.tea.GroupType
import java.io.Serializable

class Album : DataContext(), Grouped, Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val EMPTY = Album()
    }

    /**
     * Serves as the identity for equals, hashCode and groupId, so any two albums that were never
     * filled share the default empty id and are equal.
     */
    var id: String = ""
        set(value) {
            // When the proxy handles the assignment, the field keeps its old value.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15118).isSupported) {
                return
            }
            field = value
        }
    var name: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15113).isSupported) {
                return
            }
            field = value
        }
    var artists: ArrayList<NetArtistLink> = ArrayList()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15115).isSupported) {
                return
            }
            field = value
        }
    var company: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15121).isSupported) {
                return
            }
            field = value
        }
    var countTracks: Int = 0
    var isCollected = false
    var countShared: Int = 0
    var countCollected: Int = 0
    var urlCover: UrlInfo = UrlInfo()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15112).isSupported) {
                return
            }
            field = value
        }
    var urlPlayerBg: UrlInfo = UrlInfo()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15122).isSupported) {
                return
            }
            field = value
        }
    var releaseDate = 0L
    var fromFeed: Boolean? = null
    var pclines: List<String>? = null

    override fun groupId(): String = id

    override fun groupType(): GroupType = GroupType.Album

    /**
     * Joins artist names in list order with the separator, so names A and B give "A, B". A
     * separator is added only once the buffer already holds text, so an empty first name adds no
     * leading separator: names "" and B give "B".
     */
    fun getAllArtistName(separate: String = ", "): String {
        val result = PatchProxy.proxy(arrayOf(separate), this, changeQuickRedirect, false, 15114)
        if (result.isSupported) {
            return result.result as String
        }
        if (artists.isEmpty()) {
            return ""
        }
        val buffer = StringBuffer()
        artists.forEach {
            if (buffer.isNotEmpty()) {
                buffer.append(separate)
            }
            buffer.append(it.name)
        }
        return buffer.toString()
    }

    /**
     * Copies every field from the entity and returns this same instance so the call can be
     * chained.
     */
    fun setData(albumInfo: AlbumEntity): Album {
        val result = PatchProxy.proxy(arrayOf(albumInfo), this, changeQuickRedirect, false, 15120)
        if (result.isSupported) {
            return result.result as Album
        }
        id = albumInfo.id
        name = albumInfo.name
        company = albumInfo.company
        countTracks = albumInfo.countTracks
        urlCover = albumInfo.urlCover
        urlPlayerBg = albumInfo.urlPlayerBg
        releaseDate = albumInfo.releaseDate

        countShared = albumInfo.stats.countShared
        countCollected = albumInfo.stats.countCollected
        // A missing state counts as not collected.
        isCollected = albumInfo.state?.isCollected == true

        // Refills the existing list in place instead of replacing it, so anyone holding the old
        // list reference sees the new artists.
        artists.clear()
        artists.addAll(albumInfo.artists)
        fromFeed = albumInfo.fromFeed
        pclines = albumInfo.pclines
        return this
    }

    /**
     * Copies only id, name, cover, player background and release date. Artists, company, counts,
     * the collected flag, fromFeed and pclines keep whatever they held before.
     */
    fun setData(info: AlbumDetail) {
        if (PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 15119).isSupported) {
            return
        }
        id = info.id
        name = info.name
        urlCover = info.urlCover
        urlPlayerBg = info.urlPlayerBg
        releaseDate = info.releaseDate
    }

    /**
     * Equality depends only on id, which matches hashCode. Albums with the same id but different
     * names or counts are equal and collapse together in sets and map keys.
     */
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15116)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return if (other is Album) {
            other.id == id
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15110)
        if (result.isSupported) {
            return result.result as Int
        }
        return id.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15117)
        if (result.isSupported) {
            return result.result as String
        }
        return "albumId: $id"
    }

    fun hasCopyright(): Boolean {
        return true
    }
}
