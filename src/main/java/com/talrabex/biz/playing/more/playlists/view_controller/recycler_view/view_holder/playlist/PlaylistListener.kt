/*
 * Callback reporting which playlist entity a row tap belongs to.
 */
package com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.playlist

import com.talrabex.common.arch.db.entity.Playlist

interface PlaylistListener {
    fun onPlaylistClicked(playlist: Playlist)
}
