/*
 * Takes a whole HistoryListState, items and load state together, in one call.
 */
package com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view

import com.talrabex.biz.search.history.history_delegate.data.HistoryListState

interface HistoryDataBinder {
    fun bindData(historyViewData: HistoryListState)
}
