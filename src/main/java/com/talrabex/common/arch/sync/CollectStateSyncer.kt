package com.talrabex.common.arch.sync

import com.talrabex.common.sync.BaseSyncService
import io.reactivex.Observable

/**
 * Reports every queued id as synced without sending its Int value.
 */
class CollectStateSyncer : BaseSyncService<Int, List<String>>() {
    override fun syncToServer(list: List<Pair<String, Int>>): Observable<List<String>> {
        val itemIds = list.map { (it.first) }
        return Observable.just(itemIds)
    }

    /** Sets the count kept for an id; the listeners hear of it. */
    fun updateCount(id: String, count: Int) = setState(id, count)
}
