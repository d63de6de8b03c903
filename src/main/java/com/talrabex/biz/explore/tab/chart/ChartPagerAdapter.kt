/*
 * Builds the RecyclerView holders for a chart pager and picks the holder class from the numeric
 * view type. Track and return-top holders share the one action listener given to the adapter.
 * Simple holders get no listener.
 */
package com.talrabex.biz.explore.tab.chart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.tab.chart.top.ReturnTopViewHolder
import com.talrabex.biz.explore.tab.chart.track.ChartTrackViewHolder
import com.talrabex.biz.explore.tab.chart.simple.ChartSimpleViewHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class ChartPagerAdapter(private val actionListener: ChartActionListener) : ItemListAdapter<AdapterItem, ItemViewHolder>() {

    /**
     * Merges both callback interfaces so that one object can serve track and return-top holders.
     */
    interface ChartActionListener : ChartTrackViewHolder.ChartTrackActionListener, ReturnTopViewHolder.ReturnTopActionListener

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return createItemViewHolder(group,viewType)
    }

    // view types: 0 track, 1 simple, 2 return-top
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ChartViewHolderBase {
        // Any other view type throws IllegalStateException through error, so the item types in the
        // list must stay within 0 to 2.
        val holder = when (viewType) {
            0 -> ChartTrackViewHolder(parent, actionListener)
            1 -> ChartSimpleViewHolder(parent)
            2 -> ReturnTopViewHolder(parent, actionListener)
            else -> error("not support type")
        }
        return holder
    }
}
