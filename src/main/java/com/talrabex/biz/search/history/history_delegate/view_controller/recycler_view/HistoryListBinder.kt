/*
 * Receives the full current list of flow items to display in one call.
 */
package com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view

import com.talrabex.biz.search.history.history_delegate.data.FlowItem

interface HistoryListBinder {
    fun bindItems(holderDataList: List<FlowItem>)
}
