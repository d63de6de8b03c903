package com.talrabex.common.ui.e2v.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @see [ItemListAdapter]
 */
abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Binds the item when no payloads are given.
     */
    open fun bindItem(position: Int, holderData: AdapterItem) {}

    /**
     * Binds the item with the payloads of a partial update.
     */
    open fun bindItemWithPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) {}
}
