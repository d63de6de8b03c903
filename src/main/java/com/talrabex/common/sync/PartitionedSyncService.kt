/*
 * Splits each batch of states by Syncable.needsSync and routes the ids to two subclass calls:
 * syncPendingIds for ids that need sync and notifyListeners for the rest. The ids these calls emit
 * become the base class's response. This notifyListeners is a separate abstract method, not the
 * base class's private listener notification.
 */
package com.talrabex.common.sync

import io.reactivex.Observable

/**
 * all ids are partitioned into 2 categories by [Syncable.needsSync],
 * one : needsSync, handled by [syncPendingIds],
 * another : !needsSync, handled by [notifyListeners].
 */
abstract class PartitionedSyncService<T : Syncable>(notifyStrategy: NotifyStrategy = NotifyStrategy.FAKE) :
    BaseSyncService<T, List<String>>(notifyStrategy) {

    abstract fun syncPendingIds(ids: List<String>): Observable<List<String>>

    abstract fun notifyListeners(ids: List<String>): Observable<List<String>>

    final override fun syncToServer(states: List<Pair<String, T>>): Observable<List<String>> {
        // partition ids by whether their state needs sync
        val needsSyncIds = states.filter { it.second.needsSync() }.map { it.first }
        val needNoSyncIds = states.filter { !it.second.needsSync() }.map { it.first }

        // With both groups present, each side's error becomes an empty list, so neither error
        // reaches the base failure handler. Zip pairs emissions in order: [a] and [b] give [a, b].
        if (needsSyncIds.isNotEmpty() && needNoSyncIds.isNotEmpty()) {
            val pendingIdsSingle = syncPendingIds(needsSyncIds).onErrorReturnItem(emptyList())
            val notificationIdsSingle =
                notifyListeners(needNoSyncIds).onErrorReturnItem(emptyList())
            return Observable.zip(pendingIdsSingle, notificationIdsSingle, ListMerger)
        } else if (needsSyncIds.isNotEmpty()) {
            return syncPendingIds(needsSyncIds)
        } else if (needNoSyncIds.isNotEmpty()) {
            return notifyListeners(needNoSyncIds)
        } else {
            // Empty input still emits one empty list, so the success path runs.
            return Observable.just(emptyList())
        }
    }

}
