/*
 * Callbacks a track row raises for collect changes, the more icon and row clicks, on top of
 * impression handling.
 */
package com.talrabex.biz.search.result.track.list.view_controller.recycler_view.holder

import com.talrabex.biz.search.result.composite.holder.ResultImpressionListener
import com.talrabex.common.arch.db.entity.Track

interface TrackItemListener : ResultImpressionListener {
  fun onCollectChanged(track: Track)
  fun onMoreClick(track: Track)
  fun onItemClick(track: Track)
}
