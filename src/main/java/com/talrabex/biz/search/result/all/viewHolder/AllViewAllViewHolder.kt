/*
 * Shows a section's "view all" row, setting its label and forwarding taps with the bound
 * ViewAllItem to the ActionListener passed in at construction.
 */
package com.talrabex.biz.search.result.all.viewHolder

import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.all.header.ViewAllItem
import com.talrabex.biz.search.result.composite.holder.BaseResultHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setDelayedClickListener

class AllViewAllViewHolder(
    parent: ViewGroup,
    private val mActionListener: ActionListener
):BaseResultHolder(
    parent.inflate(R.layout.search_result_item_view_all, false)
) {
    private val titleView: TextView = itemView.findViewById(R.id.search_item_title)

    /**
     * Receives the full ViewAllItem, including its SearchType, so the receiver can tell which
     * result type was requested.
     */
    interface ActionListener{
        fun onViewAllClick(item: ViewAllItem)
    }

    override fun bindItem(position: Int, holderData: AdapterItem) {
        super.bindItem(position, holderData)
        // Non-ViewAllItem data installs no click listener and leaves the label unchanged.
        if (holderData !is ViewAllItem) return
        // The listener is replaced on every bind, so a recycled row reports the item it currently
        // shows rather than an earlier one.
        itemView.setDelayedClickListener {
            mActionListener.onViewAllClick(holderData)
        }
        titleView.text = holderData.title
    }
}
