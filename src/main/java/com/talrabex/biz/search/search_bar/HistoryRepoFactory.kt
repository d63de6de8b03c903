/*
 * Looks up the search history repository in UserPluginStore, null if absent; as a function object
 * it can be passed directly to lazy.
 */
package com.talrabex.biz.search.search_bar

import com.talrabex.biz.search.history.history_delegate.repo.SearchHistoryRepository
import com.talrabex.common.arch.user_plugin.UserPluginStore

internal object HistoryRepoFactory : () -> SearchHistoryRepository? {
    override fun invoke(): SearchHistoryRepository? {
        return UserPluginStore.getPlugin(SearchHistoryRepository::class.java)
    }
}
