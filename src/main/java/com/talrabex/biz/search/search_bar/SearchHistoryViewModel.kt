/*
 * Saves submitted search words to the history repository as TEXT items. The repository is fetched
 * through HistoryRepoFactory on first use, and that result, even null, is kept. Without a
 * repository plugin, saveHistory does nothing.
 */
package com.talrabex.biz.search.search_bar

import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryEntity
import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryItemData
import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryItemType
import com.talrabex.common.arch.page.BaseViewModel

internal class SearchHistoryViewModel : BaseViewModel() {
    private val repoLazy = lazy(HistoryRepoFactory)

    fun saveHistory(searchWord: String?) {
        val historyItemData =
            HistoryItemData(HistoryItemType.TEXT.value, HistoryEntity(searchWord))
        repo?.addHistoryItem(historyItemData)
    }

    private val repo
        get() = repoLazy.value
}
