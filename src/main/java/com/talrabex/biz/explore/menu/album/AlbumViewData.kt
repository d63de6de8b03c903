/*
 * Album-menu subtype of the shared view data holding cover, name and artist.
 */
package com.talrabex.biz.explore.menu.album


class AlbumViewData(albumCoverUrl: String, albumName: String, albumArtist: String) : com.talrabex.common.arch.widget.album.AlbumViewData(albumCoverUrl, albumName, albumArtist)
