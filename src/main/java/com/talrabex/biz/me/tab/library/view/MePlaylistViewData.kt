package com.talrabex.biz.me.tab.library.view

import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.widget.album.coverUrl
import com.talrabex.common.arch.widget.album.trackCount
import com.talrabex.common.arch.widget.playlist.PlaylistItem
import com.talrabex.common.arch.widget.playlist.getCoverUrl
import com.talrabex.common.arch.widget.playlist.getPlaylistType
import com.talrabex.common.arch.widget.playlist.getSubtitle

/**
 * What a library row shows of a playlist or an album; isPrivate adds the lock mark.
 */
class MePlaylistViewData(coverUrl: String, title: String, subTitle: String, type: Int, val isPrivate: Boolean) :
    PlaylistItem(coverUrl, title, subTitle, type)

/**
 * A collected playlist (isFavoriteHeader) names its owner in the subtitle; the favorite playlist
 * of userId gets the favorite type.
 */
fun toMePlaylistViewData(playlist: Playlist, isFavoriteHeader: Boolean, isPrivate: Boolean, userId: String?): MePlaylistViewData =
    MePlaylistViewData(
        playlist.getCoverUrl(),
        playlist.title,
        playlist.getSubtitle(isFavoriteHeader),
        playlist.getPlaylistType(userId ?: ""),
        isPrivate
    )

fun toMeAlbumViewData(album: Album): MePlaylistViewData =
    MePlaylistViewData(album.coverUrl, album.name, album.trackCount, 0, false)
