/*
 * Album detail received from the network. toAlbum turns it into a database Album that carries only
 * the id, name, cover, player background and release date.
 */
package com.talrabex.common.arch.net.entity.album

import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.UrlInfo

class AlbumDetail(
      var id: String = "",
      var name: String = "",
      var urlCover: UrlInfo = UrlInfo(),
      // player box bg
      var urlPlayerBg: UrlInfo = UrlInfo(),
      var releaseDate: Long = 0L) : BaseInfo {

    /**
     * Assigns the UrlInfo references without cloning them, so the Album and this detail share
     * those objects.
     */
    fun toAlbum(): Album {
        val album = Album()
        album.id = id
        album.name = name
        album.urlCover = urlCover
        album.urlPlayerBg = urlPlayerBg
        album.releaseDate = releaseDate
        return album
    }
}
