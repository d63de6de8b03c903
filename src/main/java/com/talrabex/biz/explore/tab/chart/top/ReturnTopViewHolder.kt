/*
 * Binds the return-top chart row. It inflates the row layout and finds its text view once, then on
 * each bind sends debounced taps to the listener given by the owner.
 */
package com.talrabex.biz.explore.tab.chart.top

import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.tab.chart.ChartViewHolderBase
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setDebounceClickListener

class ReturnTopViewHolder(parent: ViewGroup, private val mActionListener: ReturnTopActionListener) :
    ChartViewHolderBase(parent.inflate(ExploreResources.Layout2.explore_chart_item_return_top, false)) {
    private val returnTopView: TextView =
        itemView.findViewById(ExploreResources.Id.explore_tv_chart_return_top)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        super.bindItem(position, holderData)
        // The click listener is set again on every bind, but it only calls the action listener, so
        // a reused holder behaves the same for each item.
        returnTopView.setDebounceClickListener {
            mActionListener.onReturnTopClick()
        }
    }

    interface ReturnTopActionListener {
        fun onReturnTopClick()
    }
}
