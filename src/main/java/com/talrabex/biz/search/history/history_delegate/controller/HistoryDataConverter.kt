/*
 * Turns a stored history list into the state the history view shows. convert passes each
 * HistoryItemData through toFlowItem, drops every entry that yields null, and picks the load state
 * from what is left. It then emits that one state at once through Observable.just. Only TEXT
 * entries with non-empty text get through, so TextFlowItem is the only item kind produced here.
 */
package com.talrabex.biz.search.history.history_delegate.controller

import com.talrabex.biz.search.history.history_delegate.data.FlowItem
import com.talrabex.biz.search.history.history_delegate.data.HistoryListData
import com.talrabex.biz.search.history.history_delegate.data.HistoryListState
import com.talrabex.biz.search.history.history_delegate.data.TextFlowItem
import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryItemData
import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryItemType
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.ui.e2v.EntityConverter
import io.reactivex.Observable

class HistoryDataConverter : EntityConverter<HistoryListData, HistoryListState>() {

    override fun convert(entity: HistoryListData): Observable<HistoryListState> {
        val historyDataList = entity.historyDataList
        val flowDataList = historyDataList.mapNotNull { it.toFlowItem() }
        // For example, the entries TEXT "abc", TEXT "" and one of an unknown type give one
        // TextFlowItem and LoadState.ok. An empty input, or a list whose entries are all dropped,
        // gives LoadState.empty.
        val loadState = when {
            flowDataList.isEmpty() -> LoadState.empty
            else -> LoadState.ok
        }
        val state = HistoryListState(flowDataList, loadState)
        return Observable.just(state)
    }

    private fun HistoryItemData.toFlowItem(): FlowItem? {
        // findByValue gives null for an unrecognised type, and the entry is then dropped.
        val type = HistoryItemType.findByValue(this.type) ?: return null
        return when(type) {
            HistoryItemType.TEXT -> {
                val text = this.entity?.text
                // A null entity, null text and "" are all skipped, so a produced item never
                // carries empty text.
                if (text.isNullOrEmpty()) {
                    null
                } else {
                    TextFlowItem(text)
                }
            }
            else -> null
        }
    }
}
