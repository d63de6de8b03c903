/*
 * Event for tracks removed from a playlist, carrying their IDs and cover.
 */
package com.talrabex.biz.explore

import com.talrabex.common.arch.net.entity.UrlInfo

data class PlaylistDeleteTrack(
    val playlistId: String,
    val changedTrackIds: List<String>,
    val coverUrl: UrlInfo,
) : PlaylistAction
