// Stand-in for ByteDance's list adapter library (BaseViewItem, BaseViewHolder, ViewItemType), which
// no registry serves. An item's class names its ViewItemType in a static field; the adapter
// (com.bytedance.d.b) finds it there to inflate the row and make its holder.
package com.bytedance.adapter

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewItem

open class BaseViewHolder<T : BaseViewItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun onBind(item: T) {}
}

class ViewItemType private constructor(
    val layoutProvider: () -> Int,
    val holderFactory: (View) -> BaseViewHolder<*>
) {
    @get:LayoutRes
    val layoutId: Int get() = layoutProvider()

    companion object {
        @JvmStatic
        fun create(layoutProvider: () -> Int, holderFactory: (View) -> BaseViewHolder<*>): ViewItemType =
            ViewItemType(layoutProvider, holderFactory)

        /** The ViewItemType that the item's class holds in a static field. */
        @JvmStatic
        fun of(item: BaseViewItem): ViewItemType = item.javaClass.fields
            .first { java.lang.reflect.Modifier.isStatic(it.modifiers) && it.type == ViewItemType::class.java }
            .get(null) as ViewItemType
    }
}
