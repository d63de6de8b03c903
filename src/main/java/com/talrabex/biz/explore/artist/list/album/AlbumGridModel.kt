package com.talrabex.biz.explore.artist.list.album

import com.talrabex.common.arch.db.entity.Album

/**
 * An album model with grid style.
 */
class AlbumGridModel(albumCoverUrl: String,
                     albumName: String,
                     albumReleaseTime: String,
                     albumTrackQuantity: String,
                     album: Album)
    : AlbumModel(albumCoverUrl, albumName, albumReleaseTime, albumTrackQuantity, album, 4)
