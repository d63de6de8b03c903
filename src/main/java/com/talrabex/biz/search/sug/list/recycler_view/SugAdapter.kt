/*
 * Adapter for the sug list that builds row holders by view type, while item storage and binding
 * come from ItemListAdapter.
 */
package com.talrabex.biz.search.sug.list.recycler_view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.search.sug.list.data.SugViewType
import com.talrabex.biz.search.sug.list.recycler_view.holder.SugBaseHolder
import com.talrabex.biz.search.sug.list.recycler_view.holder.SugTextHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class SugAdapter(private val listener: SugListener) : ItemListAdapter<AdapterItem, ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * Maps the view type to a holder, and every holder gets the same listener. Only the ordinal of
     * SugViewType.TEXT is accepted and any other type throws, so a new row kind needs a branch
     * here.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): SugBaseHolder {
        return when(viewType) {
            SugViewType.TEXT.ordinal -> SugTextHolder(parent, listener)
            else -> throw IllegalArgumentException("Wrong view type: $viewType")
        }
    }
}
