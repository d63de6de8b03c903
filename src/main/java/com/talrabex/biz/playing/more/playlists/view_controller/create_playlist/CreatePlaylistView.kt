/*
 * Contract for showing or hiding the create-playlist entry.
 */
package com.talrabex.biz.playing.more.playlists.view_controller.create_playlist

internal interface CreatePlaylistView {

    fun setVisible(visible: Boolean)
}
