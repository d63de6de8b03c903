/*
 * Wraps raw history entries; the presenter sets it and the converter reads it.
 */
package com.talrabex.biz.search.history.history_delegate.data

import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryItemData

class HistoryListData(val historyDataList: List<HistoryItemData>)
