/*
 * Event carrying a newly created playlist as a PlaylistAction.
 */
package com.talrabex.biz.explore

import com.talrabex.common.arch.db.entity.Playlist

data class PlaylistCreate(
    val playlist: Playlist,
) : PlaylistAction
