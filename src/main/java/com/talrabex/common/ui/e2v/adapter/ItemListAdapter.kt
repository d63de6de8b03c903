/*
 * Holds the current item list and feeds it to a RecyclerView. setItems diffs the new list against
 * the old one through EntityDiffCallback and dispatches precise updates, or refreshes fully when
 * the old list was empty; replaceItemsNoDiff always refreshes fully. Each position's view type
 * comes from its item, and binding runs only through the payload overload, which hands the holder
 * a full or partial bind.
 */
package com.talrabex.common.ui.e2v.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.common.ui.e2v.diff.EntityDiffCallback

abstract class ItemListAdapter<
        HolderData : AdapterItem,
        Holder : ItemViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<HolderData> = emptyList()
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemUnsupported(holder as Holder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItem(holder as Holder, position, payloads)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<HolderData>) {
        val oldData = items
        // Assigned before notifying so the item count and binding already see the new list.
        items = data
        if (oldData.isEmpty()) {
            notifyDataSetChanged()
        } else {
            val diffResult = DiffUtil.calculateDiff(EntityDiffCallback(oldData, data))
            diffResult.dispatchUpdatesTo(this)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItemsNoDiff(data: List<HolderData>) {
        items = data
        notifyDataSetChanged()
    }

    final override fun getItemViewType(position: Int): Int {
        try {
            return items[position].getViewType()
        } catch (t: Exception) {
            // Wraps an out-of-range position or other failure, naming the concrete adapter and
            // keeping the original as cause.
            val ex = IllegalStateException("getItemViewType() failed in : ${this.javaClass.name}")
            ex.initCause(t)
            throw ex
        }
    }

    fun bindItem(holder: Holder, position: Int, payloads: List<Any>) {
        val itemData = items[position]
        // Empty payloads mean a full bind.
        if (payloads.isEmpty()) {
            holder.bindItem(position, itemData)
        } else {
            holder.bindItemWithPayloads(position, itemData, payloads)
        }
    }

    // Binding is expected to go through the payload variant of onBindViewHolder only.
    fun bindItemUnsupported(holder: Holder, position: Int) {
        throw IllegalAccessError("this method should not be invoked")
    }

}
