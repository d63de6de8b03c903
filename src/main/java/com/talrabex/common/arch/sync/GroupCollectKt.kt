/*
 * Collects and uncollects tracks through the TrackCollectSync service from SyncServiceManager, and
 * reads a track's collected state back from it. Each action runs the caller's callback first, then
 * logs a collect or cancel-collect event with a status and error code through each track's logger.
 * When no syncer is registered, actions do nothing and no callback runs, while reads fall back to
 * the flag and count stored on the track.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.tea.Status
import com.talrabex.common.arch.tea.event.GroupCancelCollectEvent
import com.talrabex.common.arch.tea.event.GroupCollectEvent
import com.talrabex.common.sync.SyncServiceManager
import com.talrabex.common.tea.logger.getLogger

fun Track.collectTrack(
        showToast: Boolean = true,
        onCollectSuccess: (() -> Unit)? = null, onCollectFailed: ((BaseLunaError) -> Unit)? = null
) {
    // Only the single-track collect goes through AccountManager.scheduleAction; the batch collect
    // and both uncollect functions call the syncer directly.
    AccountManager.scheduleAction(eventContext?.sceneName?.sceneName ?: "", "group_collect_track") {
        collectSync?.collectTracks(
            listOf(this),
            showToast,
            {
                onCollectSuccess?.invoke()
                sendCollectEvent(Status.SUCCESS, 1000000)
            },
            { e ->
                onCollectFailed?.invoke(e)
                sendCollectEvent(Status.FAIL, e.errorCode)
            })
    }
}

private fun Track.sendCancelCollectEvent(status: Status, errorCode: Int) {
    val event = GroupCancelCollectEvent(status, errorCode)
    val logger = this.getLogger()
    logger?.log(event)
}

private fun Collection<Track>.postCollectEvent(status: Status, errorCode: Int) {
    this.forEach { it.sendCollectEvent(status, errorCode) }
}

private fun Track.sendCollectEvent(status: Status, errorCode: Int) {
    val event = GroupCollectEvent(status, errorCode)
    val logger = this.getLogger()
    logger?.log(event)
}

private fun Collection<Track>.postCancelCollectEvent(status: Status, errorCode: Int) {
    this.forEach { it.sendCancelCollectEvent(status, errorCode) }
}

/**
 * The stored flag and count form the default, used both when the syncer holds no state for the id
 * and when no syncer exists.
 */
fun Track.getCollectState(): CollectState {
    val default = CollectState(isCollected, countCollected)
    return collectSync?.getStateOrDefault(id, default) ?: default
}

val Track.isCollect: Boolean
    get() = getCollectState().isCollected

fun Track.unCollectTrack(
        onUnCollectSuccess: (() -> Unit)? = null,
        onUnCollectFailed: ((BaseLunaError) -> Unit)? = null
) {
    collectSync?.uncollectTracks(
            listOf(this), {
        onUnCollectSuccess?.invoke()
        sendCancelCollectEvent(Status.SUCCESS, 1000000)
    }, { e ->
        onUnCollectFailed?.invoke(e)
        sendCancelCollectEvent(Status.FAIL, e.errorCode)
    })
}

fun Collection<Track>.unCollectTracks(
        onUnCollectSuccess: (() -> Unit)? = null,
        onUnCollectFailed: ((BaseLunaError) -> Unit)? = null
) {
    collectSync?.uncollectTracks(
            this, {
        onUnCollectSuccess?.invoke()
        postCancelCollectEvent(Status.SUCCESS, 1000000)
    }, { e ->
        onUnCollectFailed?.invoke(e)
        postCancelCollectEvent(Status.FAIL, e.errorCode)
    })
}

/**
 * Unlike the single-track collect, this passes showToast as false, and it logs one event per track
 * with the same status and code for all.
 */
fun Collection<Track>.collectTracks(
    onCollectSuccess: (() -> Unit)?,
    onCollectFailed: ((BaseLunaError) -> Unit)?
) {
    collectSync?.collectTracks(
            this, false, {
        onCollectSuccess?.invoke()
        postCollectEvent(Status.SUCCESS, 1000000)
    }, { e ->
        onCollectFailed?.invoke(e)
        postCollectEvent(Status.FAIL, e.errorCode)
    })
}

/**
 * Fetched from SyncServiceManager on each read rather than cached.
 */
val collectSync
    get() = SyncServiceManager.getSyncService(TrackCollectSync::class.java)
