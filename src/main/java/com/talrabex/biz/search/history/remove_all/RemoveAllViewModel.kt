/*
 * Clears the stored search history through a repository taken from the user plugin store.
 */
package com.talrabex.biz.search.history.remove_all

import com.talrabex.biz.search.history.history_delegate.repo.SearchHistoryRepository
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.user_plugin.UserPluginStore

class RemoveAllViewModel : BaseViewModel() {
    /**
     * The lookup runs once, on first use; a null result is kept, so every later clear does
     * nothing.
     */
    private val repository: SearchHistoryRepository? by lazy {
        UserPluginStore.getPlugin(SearchHistoryRepository::class.java)
    }

    fun removeAllHistory() {
        repository?.clearHistory()
    }
}
