/*
 * Creates view holders for the selection list. The only view type handled is the ordinal of
 * SelectItemType.SLEEP_TIME. Each holder wraps a new SelectItemView and shares the adapter's
 * listener, so clicks from every row reach one callback.
 */
package com.talrabex.biz.playing.play_page.timer.select.recycler_view

import android.view.ViewGroup
import com.talrabex.biz.playing.play_page.timer.select.data.BaseSelectItem
import com.talrabex.biz.playing.play_page.timer.select.data.SelectItemType
import com.talrabex.biz.playing.play_page.timer.select.recycler_view.holder.SelectItemViewHolder
import com.talrabex.biz.playing.play_page.timer.select.recycler_view.view.SelectItemView
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter

/**
 * 在此处硬编码每个种类 item 的创建。
 */
internal class SelectItemAdapter(private val listener: SelectItemListener) : ItemListAdapter<BaseSelectItem, SelectItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectItemViewHolder {
        return when (viewType) {
            SelectItemType.SLEEP_TIME.ordinal -> {
                SelectItemViewHolder(
                        SelectItemView(parent.context).apply {
                            // Layout params are set here because SelectItemView.bindData resizes
                            // only when params already exist. These wrap-content values are
                            // replaced by the mapper's sizes on bind.
                            layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        },
                        listener
                )
            }

            else -> {
                // Any other view type fails at once instead of producing a blank row.
                throw IllegalArgumentException("not support view type:$viewType")
            }
        }
    }
}
