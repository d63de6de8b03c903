/*
 * Reads a track's comment count, preferring the state held by the CollectStateSyncer from
 * SyncServiceManager over the count stored on the track.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.sync.SyncServiceManager

fun getCommentSync() = SyncServiceManager.getSyncService(CollectStateSyncer::class.java)

fun Track.getCommentCount(): Int {
    var countComments = countComments
    val sync = getCommentSync()
    // With no syncer registered this is null, so the stored count is kept.
    val newTextState = sync?.getStateOrDefault(id, countComments)
    if (newTextState != null) {
        countComments = newTextState
    }
    return countComments
}

val commentSync: CollectStateSyncer?
    @JvmName("commentSyncValue") get() = getCommentSync()

fun getCommentCountSyncer(): CollectStateSyncer? = getCommentSync()
