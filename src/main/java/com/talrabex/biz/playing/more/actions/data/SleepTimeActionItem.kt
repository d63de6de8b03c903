package com.talrabex.biz.playing.more.actions.data

import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * The sleep-timer row of the More menu; its subtitle is the time left ("mm : ss"), empty when no
 * timer runs.
 */
class SleepTimeActionItem(
    type: ActionType,
    iconRes: Int,
    textRes: String,
    textColorRes: Int,
    private val conclusion: String
) : MoreActionItem(type, iconRes, textRes, textColorRes) {

    class ChangePayload(val iconText: Int?, val colorRes: Int?, val title: String?, val subtitle: String?)

    fun getSubtitle(): String = conclusion

    override fun payloadFrom(i: Int, oldData: DiffItem): Any? {
        if (oldData !is SleepTimeActionItem) return null
        val base = super.payloadFrom(i, oldData) as MoreActionItem.ChangePayload?
        val subtitle = conclusion.takeIf { it != oldData.conclusion }
        if (base == null && subtitle == null) return null
        return ChangePayload(base?.iconText, base?.colorRes, base?.title, subtitle)
    }
}
