/*
 * Binds a sleep-timer action, which is a normal action cell plus a subtitle. A full bind reuses
 * the parent's icon, title and click binding and then sets the subtitle. Partial updates come from
 * SleepTimeActionItem.ChangePayload, which can also change the subtitle.
 */
package com.talrabex.biz.playing.more.actions.adapter.viewholder

import android.view.View
import android.widget.TextView
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.more.actions.data.SleepTimeActionItem
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.getColor2

class SleepTimeViewHolder(itemView: View, listener: ActionListener) : ActionViewHolder(itemView, listener) {

    private val subtitleView: TextView? = itemView.findViewById(PlayingResources.id.playing_action_subtitle)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Any item other than a SleepTimeActionItem returns before super, so none of its fields or
        // its click listener are bound.
        if (holderData !is SleepTimeActionItem) return

        super.bindItem(position, holderData)
        subtitleView?.text = holderData.getSubtitle()
    }

    override fun bindItemWithPayloads(
        position: Int,
        holderData: AdapterItem,
        payloads: List<Any>
    ) {
        // The parent's payload handling is not called, so only SleepTimeActionItem.ChangePayload
        // entries change this cell. Each non-null field overwrites its view.
        payloads.filterIsInstance<SleepTimeActionItem.ChangePayload>().forEach {
            it.iconText?.let { iconTextId ->
                iconView?.setText(iconTextId)
            }
            it.colorRes?.let { colorResId ->
                iconView?.setTextColor(colorResId.getColor2())
            }
            it.title?.let { title ->
                titleView?.text = title
            }
            it.subtitle?.let { subtitle ->
                subtitleView?.text = subtitle
            }
        }
    }
}
