/*
 * Holds one published snapshot of the add-to-playlist list: load state, accumulated playlists, and
 * whether more pages remain.
 */
package com.talrabex.biz.playing.more.playlists.data

import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.load.LoadState

class PlaylistListState(
    val loadState: LoadState,
    val playlists: List<Playlist>,
    val hasMore: Boolean
)
