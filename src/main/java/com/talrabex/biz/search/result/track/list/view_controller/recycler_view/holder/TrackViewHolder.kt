/*
 * Row holder for plain track results. It binds a TrackListItem into the TrackView it was built
 * with and routes collect changes, more-icon taps and row taps to a TrackItemListener, each
 * carrying the item's Track. Partial updates replay TrackViewChangePayload entries onto the view
 * without touching the listeners.
 */
package com.talrabex.biz.search.result.track.list.view_controller.recycler_view.holder

import android.view.View
import com.bytedance.article.common.impression.ImpressionView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.SearchResources
import com.talrabex.biz.search.result.composite.holder.BaseResultHolder
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.track.list.data.TrackListItem
import com.talrabex.biz.search.result.track.list.data.TrackViewData.TrackViewChangePayload
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.setThrottledClickListener

class TrackViewHolder(private var trackView: TrackView, private val listener: TrackItemListener)
  : BaseResultHolder(trackView) {

  companion object {
    private var quickRedirect: ChangeQuickRedirect? = null
  }

  override fun bindItem(position: Int, holderData: AdapterItem) {
    if (PatchProxy.proxy(arrayOf<Any?>(position, holderData), this, quickRedirect, false, 14193).isSupported) {
      return
    }
    if (holderData !is TrackListItem) return

    trackView.bindData(holderData.trackViewData)

    // Listeners are reassigned on each full bind, so a recycled row reports the track of its
    // current item rather than the previous one.
    trackView.getCollectIcon()?.onCollectChangedListener = {
      listener.onCollectChanged(holderData.track)
    }

    trackView.getMoreIcon()?.setThrottledClickListener {
      listener.onMoreClick(holderData.track)
    }

    itemView.setThrottledClickListener {
      listener.onItemClick(holderData.track)
    }

    val impressionView = itemView.findViewById<View>(SearchResources.SearchIds.search_impression_view)
    // Impression tracking needs both an ImpressionView in the layout and a ResultEventContext on
    // the track; if either is missing, it is skipped silently.
    if (impressionView is ImpressionView) {
      ((holderData.track.context) as? ResultEventContext)?.let { context ->
        listener.handleImpression(impressionView, context)
      }
    }
  }

  override fun bindItemWithPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) {
    if (PatchProxy.proxy(arrayOf<Any?>(position, holderData, payloads), this, quickRedirect, false, 14194).isSupported) {
      return
    }
    // Unlike bindItem, this never reinstalls listeners, so it depends on an earlier full bind for
    // the same item.
    val changePayloads = payloads.filterIsInstance<TrackViewChangePayload>()
    changePayloads.forEach {
      trackView.bindPayload(it)
    }
  }
}
