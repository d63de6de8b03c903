/*
 * Binds a SleepTimeSelectItem into its SelectItemView and sends clicks to the shared listener with
 * that item's sleep-time choice. A full bind ignores any other item type. A partial bind applies
 * only SelectItemViewData.Builder payloads, each a set of optional changes.
 */
package com.talrabex.biz.playing.play_page.timer.select.recycler_view.holder

import com.talrabex.biz.playing.play_page.timer.select.data.SelectItemViewData
import com.talrabex.biz.playing.play_page.timer.select.data.SleepTimeSelectItem
import com.talrabex.biz.playing.play_page.timer.select.recycler_view.SelectItemListener
import com.talrabex.biz.playing.play_page.timer.select.recycler_view.view.SelectItemView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

internal class SelectItemViewHolder(
    private val selectItemView: SelectItemView,
    private val listener: SelectItemListener
) : ItemViewHolder(selectItemView) {
    override fun bindItem(position: Int, holderData: AdapterItem) {
        if (holderData !is SleepTimeSelectItem) {
            return
        }
        selectItemView.bindData(holderData.selectItemViewData)
        // The click listener is replaced on each full bind, so it reports the item now shown
        // rather than one from an earlier position.
        itemView.setOnClickListener {
            listener.onItemClick(holderData.sleepTimeItemType)
        }
    }

    override fun bindItemWithPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) {
        // Payloads of other types are dropped. Several builders are applied in order, so later
        // ones win where two set the same field.
        payloads.filterIsInstance<SelectItemViewData.Builder>()
            .forEach {
                selectItemView.bindPayload(it)
            }
    }
}
