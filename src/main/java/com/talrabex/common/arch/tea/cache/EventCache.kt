/*
 * Implements EventRepo by passing every call straight to a CachedTeaLoggerDataLoader obtained from
 * DataManager, and keeps no state of its own beyond that loader reference.
 */
package com.talrabex.common.arch.tea.cache

import com.aldenor.android.datamanager.DataManager
import com.talrabex.common.tea.cache.EventRepo
import com.talrabex.common.tea.wrapper.ValueHolder
import io.reactivex.Observable
import org.json.JSONObject

class EventCache : EventRepo {
    /**
     * Looked up only on first use, so constructing an EventCache does not touch DataManager.
     */
    private val store: CachedTeaLoggerDataLoader by lazy {
        DataManager.getLoader(CachedTeaLoggerDataLoader::class.java)
    }

    override fun getAllCachedEvents(): Observable<ValueHolder<Map<String, Any>>> {
        return store.getAllCachedEvents()
    }

    override fun writeEvent(eventName: String, event: JSONObject) {
        store.writeEvent(eventName, event)
    }

    override fun deleteEvent(eventName: String) {
        store.deleteEvent(eventName)
    }

    override fun deleteAllEvents() {
        store.deleteAllEvents()
    }

}
