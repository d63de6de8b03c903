// Stand-in for ByteDance's list adapter (obfuscated as com.bytedance.d.b), which no registry
// serves: shows a list of BaseViewItem, each row made from its item's ViewItemType.
package com.bytedance.d

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.adapter.BaseViewHolder
import com.bytedance.adapter.BaseViewItem
import com.bytedance.adapter.ViewItemType

class b : RecyclerView.Adapter<BaseViewHolder<BaseViewItem>>() {
    private var items: List<BaseViewItem> = emptyList()
    private val types = ArrayList<ViewItemType>()

    /** Replaces the items shown. */
    fun a(items: List<BaseViewItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val type = ViewItemType.of(items[position])
        if (type !in types) types.add(type)
        return types.indexOf(type)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BaseViewItem> {
        val type = types[viewType]
        val view = LayoutInflater.from(parent.context).inflate(type.layoutId, parent, false)
        return type.holderFactory(view) as BaseViewHolder<BaseViewItem>
    }

    override fun onBindViewHolder(holder: BaseViewHolder<BaseViewItem>, position: Int) {
        holder.onBind(items[position])
    }
}
