package com.talrabex.biz.playing.more.actions.data

import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * One row of the More menu: its icon-font text, title and tint. A row keeps its place across
 * updates (same type); a change is handed to the view holder as a ChangePayload of what changed.
 */
open class MoreActionItem(
    val type: ActionType,
    iconRes: Int,
    textRes: String,
    textColorRes: Int
) : AdapterItem(type.ordinal) {
    val iconText: Int = iconRes
    val title: String = textRes
    val colorRes: Int = textColorRes

    class ChangePayload(val iconText: Int?, val colorRes: Int?, val title: String?)

    override fun isSameItem(oldData: DiffItem): Boolean = oldData is MoreActionItem && oldData.type == type

    override fun hasSameContent(oldData: DiffItem): Boolean = payloadFrom(0, oldData) == null

    override fun payloadFrom(i: Int, oldData: DiffItem): Any? {
        if (oldData !is MoreActionItem) return null
        val payload = ChangePayload(
            iconText.takeIf { it != oldData.iconText },
            colorRes.takeIf { it != oldData.colorRes },
            title.takeIf { it != oldData.title }
        )
        return payload.takeIf { it.iconText != null || it.colorRes != null || it.title != null }
    }
}
