/*
 * Binds one MoreActionItem's icon glyph, icon colour and title into an action cell and reports
 * taps to the listener. A full bind sets every field. A payload bind changes only the fields that
 * a ChangePayload carries.
 */
package com.talrabex.biz.playing.more.actions.adapter.viewholder

import android.view.View
import android.widget.TextView
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.more.actions.data.MoreActionItem
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.getColor2
import kotlin.collections.filterIsInstance

open class ActionViewHolder(itemView: View, val mListener: ActionListener) : ItemViewHolder(itemView) {
    /**
     * Both views are nullable, so a layout without these ids binds without crashing.
     */
    val iconView: IconFontView? = itemView.findViewById(PlayingResources.id.playing_action_icon_font)
    val titleView: TextView? = itemView.findViewById(PlayingResources.id.playing_action_title)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Data of any other type is ignored and the cell keeps its earlier content.
        if (holderData !is MoreActionItem) return

        iconView?.setText(holderData.iconText)
        iconView?.setTextColor(holderData.colorRes.getColor2())
        titleView?.text = holderData.title

        // The click listener is reset on each bind, so a recycled cell reports the item it now
        // shows.
        itemView.setOnClickListener {
            mListener.onActionClick(holderData)
        }
    }

    override fun bindItemWithPayloads(
        position: Int,
        holderData: AdapterItem,
        payloads:List<Any>
    ) {
        // Only MoreActionItem.ChangePayload entries are applied; null fields are left as they are.
        // When there are several payloads, the later ones win.
        payloads.filterIsInstance<MoreActionItem.ChangePayload>().forEach {
            it.iconText?.let { iconTextId ->
                iconView?.setText(iconTextId)
            }
            it.colorRes?.let { colorResId ->
                iconView?.setTextColor(colorResId.getColor2())
            }
            it.title?.let { title ->
                titleView?.text = title
            }
        }
    }
}
