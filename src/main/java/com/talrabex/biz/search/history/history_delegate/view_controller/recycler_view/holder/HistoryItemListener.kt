/*
 * Callback through which a history list row reports a click on its item.
 */
package com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view.holder

import com.talrabex.biz.search.history.history_delegate.data.FlowItem

interface HistoryItemListener {
    fun onItemClick(item: FlowItem)
}
