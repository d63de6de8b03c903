/*
 * Callback for a tap on the create-playlist row, with no arguments.
 */
package com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.create_playlist

interface CreatePlaylistListener {
    fun onCreatePlaylistClick()
}
