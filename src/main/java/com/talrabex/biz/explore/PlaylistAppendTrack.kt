/*
 * Event for tracks appended to a playlist, carrying their IDs and cover.
 */
package com.talrabex.biz.explore

import com.talrabex.common.arch.net.entity.UrlInfo

data class PlaylistAppendTrack(
    val playlistId: String,
    val changedTrackIds: List<String>,
    val coverUrl: UrlInfo,
) : PlaylistAction
