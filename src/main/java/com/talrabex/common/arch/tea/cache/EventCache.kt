package com.talrabex.common.arch.tea.cache

import com.aldenor.android.datamanager.DataManager
import com.talrabex.common.tea.cache.EventRepo
import com.talrabex.common.tea.wrapper.ValueHolder
import io.reactivex.Observable as q
import org.json.JSONObject

/**
 * Event cache that passes every call straight to the DataManager loader.
 */
class EventCache : EventRepo {
    /**
     * Resolved lazily, so DataManager is first queried on the first cache call, not when
     * EventCache is built.
     */
    private val store: CachedTeaLoggerDataLoader by lazy {
        DataManager.getLoader(CachedTeaLoggerDataLoader::class.java)
    }

    override fun getAllCachedEvents(): q<ValueHolder<Map<String, Any>>> {
        return getStore().getAllCachedEvents()
    }

    override fun writeEvent(eventName: String, event: JSONObject) {
        getStore().writeEvent(eventName, event)
    }

    override fun deleteEvent(eventName: String) {
        getStore().deleteEvent(eventName)
    }

    override fun deleteAllEvents() {
        getStore().deleteAllEvents()
    }

    private fun getStore(): CachedTeaLoggerDataLoader = store
}
