/*
 * Extends result impression callbacks with click and long-click hooks for playlist track rows.
 */
package com.talrabex.biz.search.result.track.list.view_controller

import com.talrabex.biz.search.result.composite.holder.ResultImpressionListener
import com.talrabex.biz.search.result.track.list.data.PlaylistTrackItem

interface TrackListCallback : ResultImpressionListener {
    /**
     * Empty default body, so implementers override only the events they handle.
     */
    fun onTrackItemClick(data: PlaylistTrackItem, position: Int) {
    }

    fun onTrackItemLongClick(data: PlaylistTrackItem, position: Int) {
    }
}
