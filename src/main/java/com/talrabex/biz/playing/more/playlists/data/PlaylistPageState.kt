/*
 * Holds a snapshot of playlist rows ready for display, with load state and two paging flags.
 */
package com.talrabex.biz.playing.more.playlists.data

import com.talrabex.common.arch.load.LoadState

class PlaylistPageState(
    val loadState: LoadState,
    val playlistHolderDataList: List<PlaylistHolderData>,
    val hasMore: Boolean,
    val hasNext: Boolean
)
