/*
 * Builds track row holders in code rather than from a layout. Each holder wraps a new TrackView
 * and shares one TrackRecyclerListener.
 */
package com.talrabex.biz.search.result.track.list.view_controller.recycler_view

import android.view.ViewGroup
import com.talrabex.biz.search.result.composite.data.ResultItemType
import com.talrabex.biz.search.result.composite.holder.BaseResultHolder
import com.talrabex.biz.search.result.track.list.view_controller.recycler_view.holder.TrackView
import com.talrabex.biz.search.result.track.list.view_controller.recycler_view.holder.TrackViewHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class TrackViewAdapter(private val mListener: TrackRecyclerListener) : ItemListAdapter<AdapterItem, ItemViewHolder>() {
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int) = createItemHolder(group, viewType)

    fun createItemHolder(parent: ViewGroup, viewType: Int): BaseResultHolder {
        return when (viewType) {
            // Only the TRACK ordinal is handled; any other view type throws
            // IllegalArgumentException.
            ResultItemType.TRACK.ordinal -> {
                val itemView = TrackView(parent.context).apply {
                    // A view built in code has no layout params, so here the row is given the full
                    // parent width and its content height instead of the layout manager's
                    // defaults.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                // Every holder gets the same listener, so all rows report to one receiver.
                TrackViewHolder(itemView, mListener)
            }
            else -> {
                throw IllegalArgumentException("Wrong view type: $viewType")
            }
        }
    }
}
