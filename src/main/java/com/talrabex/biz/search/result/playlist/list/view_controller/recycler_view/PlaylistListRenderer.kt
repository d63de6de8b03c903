/*
 * Implemented by the list controller to show a new list of playlist results.
 */
package com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view

import com.talrabex.biz.search.result.composite.data.ResultItemData

interface PlaylistListRenderer {
    fun renderPlaylists(playlists: List<ResultItemData>)
}
