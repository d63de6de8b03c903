/*
 * Contract for replacing the rows shown in the playlists list.
 */
package com.talrabex.biz.playing.more.playlists.view_controller.recycler_view

import com.talrabex.biz.playing.more.playlists.data.PlaylistHolderData

internal interface PlaylistsListView {

    fun setItems(playlistHolderDataList: List<PlaylistHolderData>)
}
