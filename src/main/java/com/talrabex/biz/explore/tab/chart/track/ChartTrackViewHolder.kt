/*
 * View holder for a chart track row that fills a ChartTrackView from a ChartTrackItem. A full bind
 * sets the data, the 1-based rank and a click listener, and it reports an impression when the item
 * view implements ImpressionView. A payload bind only refreshes the rank and applies the changed
 * fields. Both paths store the adapter position in mBoundPosition, which the click listener reads
 * at click time.
 */
package com.talrabex.biz.explore.tab.chart.track

import android.view.ViewGroup
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.tab.chart.ChartViewHolderBase
import com.talrabex.common.arch.tea.impression.ClientShowEventContext
import com.talrabex.common.arch.tea.impression.ClientShowListener
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setDebounceClickListener

class ChartTrackViewHolder(parent: ViewGroup, private val mActionListener: ChartTrackActionListener) :
    ChartViewHolderBase(parent.inflate(ExploreResources.Layout2.explore_chart_item_track_item, false)) {

    private val chartTrackView: ChartTrackView =
        itemView.findViewById(ExploreResources.Id.explore_chart_track_view)

    private var mBoundPosition: Int = 0

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Rows that hold another item type are left unchanged.
        if (holderData !is ChartTrackItem) return
        chartTrackView.bindData(holderData.viewData)
        // The rank is 1-based: position 0 shows 1, and the same number goes into the impression
        // context.
        var index = position + 1
        chartTrackView.setRank(index)
        // The listener reads the latest bound position, which payload binds also update.
        mBoundPosition = position
        chartTrackView.setDebounceClickListener {
            mActionListener.onItemClick(holderData, mBoundPosition)
        }
        val v = itemView
        // Impression reporting runs only when the item view implements ImpressionView.
        if (v is ImpressionView) {
            val clientShowEventContext = ClientShowEventContext(holderData.track.context, index)
            mActionListener.trackImpression(clientShowEventContext, v)
        }
    }

    override fun bindItemWithPayloads(
        position: Int,
        holderData: AdapterItem,
        payloads: List<Any>
    ) {
        // The data and click listener stay from the last full bind; the rank is refreshed because
        // the position may have moved.
        chartTrackView.setRank(position + 1)
        mBoundPosition = position
        // Several payloads are applied in list order, so a later non-null field overrides an
        // earlier one.
        val iterator = payloads.filterIsInstance<ChartTrackItem.ChartTrackPayload>().iterator()
        while (iterator.hasNext()) {
            val trackPayload = iterator.next()
            chartTrackView.bindPayload(trackPayload)
        }
    }

    interface ChartTrackActionListener : ClientShowListener {

        fun onItemClick(item: ChartTrackItem, position: Int)
    }

}
