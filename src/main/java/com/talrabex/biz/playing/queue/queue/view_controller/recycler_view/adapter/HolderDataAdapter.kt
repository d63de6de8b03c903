/*
 * Generic adapter base that keeps a list of AdapterItem data and takes the item count and view
 * types from it. Every bind goes through the payload overload to the holder's bindData or
 * bindPayloads.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.adapter

import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter
import com.talrabex.common.ui.e2v.adapter.AdapterItem

/**
 * Keeps its holder data in a plain list and refreshes the whole list on every update.
 */
abstract class HolderDataAdapter<HolderData : AdapterItem, Holder : DataViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    DraggableItemAdapter<Holder>, SwipeableItemAdapter<Holder> {
    var items : List<HolderData> = emptyList<HolderData>()
        set(value){
            val old = field
            field = value
            // Any assignment triggers a full refresh, even assigning the same list again.
            notifyDataSetChanged()
        }

    val currentItems: List<HolderData>
        get() = items

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as Holder, position)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        bindWithPayloads(holder as Holder, position, payloads)
    }

    /**
     * An empty payload list means a full bind with the item at that position. Otherwise only the
     * payloads go to bindPayloads, and the item itself is not passed.
     */
    fun bindWithPayloads(holder: Holder, position: Int, payloads: List<Any>) {
        val item = items[position]

        if (payloads.isEmpty()) holder.bindData(position, item)
        else holder.bindPayloads(position, payloads)
    }

    /**
     * Each item reports its own view type, and the method is final, so view holder creation in
     * subclasses must handle every type the items can return.
     */
    final override fun getItemViewType(position: Int): Int = items[position].getViewType()

    override fun getItemCount(): Int = items.size

    /**
     * The two-argument onBindViewHolder ends here and throws, so binding has to go through the
     * payload overload.
     */
    fun bindViewHolder(holder: Holder, position: Int) {
        throw IllegalAccessError("this method should not be invoked")
    }
}
