package com.talrabex.biz.explore.menu.album

import com.talrabex.common.arch.widget.album.BaseAlbumViewData

/**
 * Adds no fields. It gives MoreMenuAlbumView its concrete data type.
 */
class AlbumViewData(albumCoverUrl: String, albumName: String, albumArtist: String) : BaseAlbumViewData(albumCoverUrl, albumName, albumArtist)
