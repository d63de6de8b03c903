/*
 * Holds the state behind the suggestion list. For a given query it creates a data source, converts
 * that source's entities into list data and publishes the result on sugLiveData for the fragment
 * to observe. reset and updateQuery work only on the data source that loadSuggestions creates, so
 * they do nothing before the first load. Tapped text suggestions are written to search history
 * through a repository taken from the plugin store.
 */
package com.talrabex.biz.search.sug.list

import com.talrabex.biz.search.history.history_delegate.repo.SearchHistoryRepository
import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryEntity
import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryItemData
import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryItemType
import com.talrabex.biz.search.sug.SugQueryHandler
import com.talrabex.biz.search.sug.list.data.SugEntity
import com.talrabex.biz.search.sug.list.data.SugListData
import com.talrabex.biz.search.sug.list.data.SugTextData
import com.talrabex.biz.search.sug.list.data.SugViewData
import com.talrabex.biz.search.sug.list.data.SugViewType
import com.talrabex.biz.search.sug.list.presenter.SugEntityController
import com.talrabex.biz.search.sug.list.presenter.SugEntityConverter
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.Entity2ViewDataController

class SugListPresenter : BaseViewModel(), SugQueryHandler {
    val sugLiveData = MainThreadLiveData<SugListData>()
    /**
     * Owns the listener that feeds sugLiveData. It is released before each reload and in
     * onCleared.
     */
    private var sugListAdapter: Entity2ViewDataController<SugEntity, SugListData>? = null
    private var sugDataSource: SugEntityController? = null

    /**
     * The plugin lookup runs at most once, on the first history save, and its result is kept, even
     * if it is null.
     */
    private val historyRepoLazy = lazy {
        UserPluginStore.getPlugin(SearchHistoryRepository::class.java)
    }

    override fun reset() {
        sugDataSource?.reset()
    }

    override fun updateQuery(query: String) {
        // When no data source exists yet, the elvis operator yields Unit, so the call does
        // nothing.
        return sugDataSource?.updateQuery(query) ?: Unit
    }

    fun loadSuggestions(query: String, eventContext: EventContext?) {
        // Each call releases and replaces the data source and converter pair; converted results are
        // posted to sugLiveData.
        sugListAdapter?.release()
        val dataSource = SugEntityController(query, eventContext)
        sugDataSource = dataSource
        sugListAdapter = Entity2ViewDataController(SugEntityConverter(), dataSource).apply {
            this.setListener {
                sugLiveData.setValueOnMainThread(it)
            }
        }
    }

    override fun onCleared() {
        sugListAdapter?.release()
        super.onCleared()
    }

    fun saveHistoryItem(holderData: SugViewData) {
        // Only TEXT suggestions are saved; other types add nothing to history.
        when (holderData.type) {
            SugViewType.TEXT -> {
                val item = holderData as? SugTextData
                // If the cast fails or the text is null, an entry with null text is still built
                // and added.
                val data = HistoryItemData(HistoryItemType.TEXT.value, HistoryEntity(item?.sugText?.text?.toString()))
                getHistoryRepo()?.addHistoryItem(data)
            }
        }
    }

    private fun getHistoryRepo(): SearchHistoryRepository? {
        return historyRepoLazy.value
    }
}
