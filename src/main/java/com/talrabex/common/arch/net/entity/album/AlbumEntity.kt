/*
 * A full network album with artist links, state and stats. getAllArtistName joins the artist names
 * for display, and toAlbum passes the whole entity to Album.setData.
 */
package com.talrabex.common.arch.net.entity.album

import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.NetArtistLink
import com.talrabex.common.arch.net.entity.UrlInfo

class AlbumEntity : BaseInfo {
    var id: String = ""
    var name: String = ""
    var artists: ArrayList<NetArtistLink> = ArrayList()
    var countTracks: Int = 0
    var urlCover: UrlInfo = UrlInfo()
    var state: AlbumState? = null
    var stats: AlbumStats = AlbumStats()
    var releaseDate: Long = 0L
    var company: String = ""
    var urlPlayerBg: UrlInfo = UrlInfo()
    var pclines: List<String>? = null
    var fromFeed: Boolean? = null

    /**
     * Adds the separator only when the buffer is already non-empty. For example, names A and B
     * give "A, B". If the first name is empty, no separator comes before the second.
     */
    fun getAllArtistName(separate: String = ", "): String {
        if (artists.isEmpty()) return ""
        val artistIdString = StringBuffer()
        artists.forEach {
            if (artistIdString.isNotEmpty()) {
                artistIdString.append(separate)
            }
            artistIdString.append(it.name)
        }
        return artistIdString.toString()
    }

    fun toAlbum(): Album {
        val album = Album()
        // Album.setData decides which fields get copied, not this method.
        album.setData(this)
        return album
    }
}
