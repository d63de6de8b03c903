/*
 * Callbacks from a playlist row: a tap passes its Playlist, and impressions go through
 * ResultImpressionListener.
 */
package com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view.holder

import com.talrabex.biz.search.result.composite.holder.ResultImpressionListener
import com.talrabex.common.arch.db.entity.Playlist

interface PlaylistClickListener : ResultImpressionListener {
    fun onPlaylistClick(playlist: Playlist)
}
