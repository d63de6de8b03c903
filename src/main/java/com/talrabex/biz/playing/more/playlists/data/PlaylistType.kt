package com.talrabex.biz.playing.more.playlists.data

/**
 * The rows of the add-to-playlist sheet; the ordinal is the row's view type.
 */
enum class PlaylistType {
    PLAYLIST,
    CREATE_PLAYLIST
}
