/*
 * Base class for album items in the artist list. It keeps the cover URL, name, release time and
 * track quantity as ready-to-show strings, plus the source Album, and forwards albumViewType to
 * ArtistListItem.
 */
package com.talrabex.biz.explore.artist.list.album

import com.talrabex.biz.explore.artist.list.ArtistListItem
import com.talrabex.common.arch.db.entity.Album

/**
 * An album model shown in the artist list.
 */
abstract class AlbumModel(albumCoverUrl: String,
                          albumName: String,
                          albumReleaseTime: String,
                          albumTrackQuantity: String,
                          album: Album, albumViewType: Int) : ArtistListItem(albumViewType) {

    val coverUrl = albumCoverUrl

    val name = albumName

    val releaseTime = albumReleaseTime

    val trackQuantity = albumTrackQuantity

    val album = album

}
