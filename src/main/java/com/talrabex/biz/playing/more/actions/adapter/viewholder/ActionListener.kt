/*
 * Callback that a tapped action item reports to.
 */
package com.talrabex.biz.playing.more.actions.adapter.viewholder

import com.talrabex.biz.playing.more.actions.data.MoreActionItem

interface ActionListener {
    fun onActionClick(item: MoreActionItem)
}
