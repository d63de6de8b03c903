package com.talrabex.biz.playing.more.actions

import com.talrabex.biz.playing.more.actions.data.MoreActionItem

/**
 * The view that shows the More menu's actions.
 */
interface ActionListView {
    fun submit(actionHolderDataList: List<MoreActionItem>)
}
