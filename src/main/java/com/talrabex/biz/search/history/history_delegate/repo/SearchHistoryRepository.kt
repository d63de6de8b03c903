/*
 * Keeps recent search history in an in-memory list that is filled lazily from a key-value loader,
 * and notifies registered listeners when it changes. loadHistory fills the cache on its first
 * storage read. addHistoryItem and clearHistory change the cache first, then notify listeners,
 * then write or delete the stored copy. Reads and adds are skipped while the privacy service
 * reports basic mode, but clearing is not.
 */
package com.talrabex.biz.search.history.history_delegate.repo

import com.aldenor.android.datamanager.DataManager
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryItemData
import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryItemType
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.rxjava.ValueHolder
import com.talrabex.common.arch.user_plugin.UserPlugin
import io.reactivex.Observable

class SearchHistoryRepository: BaseRepository(), UserPlugin {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null until the first storage read emits; after that it holds entries newest first. An empty
     * list left by clearHistory means later loads skip storage.
     */
    private var memoryCache: ArrayList<HistoryItemData>? = null
    private val kvDataLoader: SearchHistoryLoader by lazy { DataManager.getLoader(SearchHistoryLoader::class.java) }
    private val listenerDispatcher = HistoryListenerHub()

    fun loadHistory(): Observable<List<HistoryItemData>> {
        val privacyService = PrivacyServiceProvider.getPrivacyService()
        if (privacyService != null) {
            if (privacyService.checkBasicMode(false)) {
                return Observable.just(emptyList())
            }
        }
        return memoryCache?.let {
            Observable.just(it)
        } ?: kvDataLoader.readSearchHistory()
            .map { value: ValueHolder<List<HistoryItemData>> ->
                val list = value.value ?: emptyList()
                memoryCache = ArrayList()
                memoryCache?.addAll(list)
                list
            }
    }

    fun addHistoryItem(data: HistoryItemData) {
        val privacyService = PrivacyServiceProvider.getPrivacyService()
        if (privacyService != null) {
            if (privacyService.checkBasicMode(false)) {
                return
            }
        }
        if (!isValidItem(data)) {
            return
        }
        if (memoryCache == null) {
            // With no cache yet, loads it first and calls this method again once the read emits;
            // the error callback ignores load failures.
            loadHistory().subscribe({ addHistoryItem(data) }, {})
            return
        }
        // Data class equality over type and entity means a repeated search moves to the front
        // instead of appearing twice.
        memoryCache?.remove(data)
        memoryCache?.add(0, data)
        // keep at most 25 entries, dropping the oldest
        memoryCache?.let {
            // Each add grows the list by at most one, so one removal keeps the cap: 25 entries
            // plus a new one gives 26, trimmed back to 25.
            if (it.size > 25) {
                it.removeAt(it.size - 1)
            }
        }
        listenerDispatcher.onChanged()

        kvDataLoader.writeSearchHistory(memoryCache)
    }

    /**
     * Only TEXT items are checked, and they need non-blank text; any other or unknown type passes.
     */
    private fun isValidItem(data: HistoryItemData): Boolean {
        val type = HistoryItemType.findByValue(data.type)
        when (type) {
            HistoryItemType.TEXT -> {
                return data.entity?.text?.trim()?.isNotEmpty() ?: false
            }
            else -> {}
        }
        return true
    }

    fun clearHistory() {
        memoryCache?.clear()
        listenerDispatcher.onChanged()

        kvDataLoader.deleteSearchHistory()
    }

    fun addListener(listener: HistoryChangeListener) {
        listenerDispatcher.addListener(listener)
    }

    fun removeListener(listener: HistoryChangeListener) {
        listenerDispatcher.removeListener(listener)
    }

}
