/*
 * Contract for drawing a playlists page state and for tearing the view down.
 */
package com.talrabex.biz.playing.more.playlists.view_controller

import com.talrabex.biz.playing.more.playlists.data.PlaylistPageState

interface PlaylistsView {
    fun render(playlistsViewData: PlaylistPageState)

    fun clear()
}
