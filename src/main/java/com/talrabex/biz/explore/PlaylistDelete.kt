/*
 * Event carrying the IDs of several playlists deleted in one action.
 */
package com.talrabex.biz.explore

data class PlaylistDelete(
    val playlistIds: List<String>,
) : PlaylistAction
