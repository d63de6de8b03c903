/*
 * Binds a text entry of the search history list to a row view and forwards taps on the row to a
 * listener. The row layout is inflated once, when the holder is built, and each bind sets the text
 * again and replaces the click handler.
 */
package com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view.holder

import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.search.SearchResources
import com.talrabex.biz.search.history.history_delegate.data.TextFlowItem
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setClickListener

class SearchFlowItemHolder(
    parentView: ViewGroup,
    private val listener: HistoryItemListener
) : SearchHistoryBaseHolder(
    inflate(parentView, SearchResources.LayoutIds.search_flow_item_view, false)
) {

    private val flowTextView: TextView? =
        itemView.findViewById(SearchResources.SearchIds.search_tv_flow_item)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Items of any other type leave the row as it was, keeping the previous text and click
        // handler.
        if (holderData !is TextFlowItem) return
        flowTextView?.text = holderData.text
        itemView.setClickListener { listener.onItemClick(holderData) }
    }

    override fun bindItemWithPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) {
    }
}
