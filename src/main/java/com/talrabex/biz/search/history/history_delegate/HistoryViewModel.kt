/*
 * Holds the history list state for the history screen and records clicked items. States come from
 * an entity-to-view-data controller, built from a converter and a presenter, and go into
 * main-thread live data once subscribeItems installs the listener. Saving wraps a text item's text
 * in a history entity and hands it to the repository plugin. Nothing is saved when no plugin is
 * found.
 */
package com.talrabex.biz.search.history.history_delegate

import com.talrabex.biz.search.history.history_delegate.controller.HistoryDataConverter
import com.talrabex.biz.search.history.history_delegate.controller.HistoryPresenter
import com.talrabex.biz.search.history.history_delegate.data.FlowItem
import com.talrabex.biz.search.history.history_delegate.data.FlowItemType
import com.talrabex.biz.search.history.history_delegate.data.HistoryListData
import com.talrabex.biz.search.history.history_delegate.data.HistoryListState
import com.talrabex.biz.search.history.history_delegate.data.TextFlowItem
import com.talrabex.biz.search.history.history_delegate.repo.SearchHistoryRepository
import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryEntity
import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryItemData
import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryItemType
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.ui.e2v.Entity2ViewDataController

internal class HistoryViewModel : BaseViewModel() {
    /**
     * Exposed through getItemsLiveData; only the listener set in subscribeItems writes to it.
     */
    private val itemsLiveData = MainThreadLiveData<HistoryListState>()
    private val itemController: Entity2ViewDataController<HistoryListData, HistoryListState> =
            Entity2ViewDataController(HistoryDataConverter(), HistoryPresenter())

    fun getItemsLiveData(): MainThreadLiveData<HistoryListState> {
        return itemsLiveData
    }

    fun saveHistoryItem(holderData: FlowItem) {
        when (holderData.type) {
            FlowItemType.TEXT -> {
                (holderData as? TextFlowItem).let { textFlowItem ->
                    val historyItemData = HistoryItemData(
                            HistoryItemType.TEXT.value,
                            HistoryEntity(textFlowItem?.text)
                    )
                    getRepository()?.addHistoryItem(historyItemData)
                }
            }
        }
    }

    private fun getRepository(): SearchHistoryRepository? {
        // Looked up on every call, so a plugin registered or replaced later is picked up.
        return UserPluginStore.getPlugin(SearchHistoryRepository::class.java)
    }

    fun subscribeItems() {
        itemController.setListener {
            itemsLiveData.setValueOnMainThread(it)
        }
    }
}
