/*
 * Extension functions on IPlayable that expose track details for display and handle collecting and
 * uncollecting. Each getter returns the track's value only when the playable is a TrackPlayable,
 * and null otherwise. Collect and unCollect hand the single track to collectSync, run the caller's
 * callback first, and then log a success or failure event when an event context is given.
 */
package com.talrabex.biz.playing

import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.playconvert.getAudioEventContext
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.sync.collectSync
import com.talrabex.common.arch.tea.Status
import com.talrabex.common.arch.tea.event.GroupCancelCollectEvent
import com.talrabex.common.arch.tea.event.GroupCollectEvent
import com.talrabex.common.arch.widget.track.getCoverUrl
import com.talrabex.common.arch.widget.track.getQueueSubTitle
import com.talrabex.common.arch.widget.track.isVipOnly
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.TeaLoggerProvider
import com.talrabex.common.tea.cache.CacheLogger
import com.talrabex.common.tea.cache.getCacheLogger

fun IPlayable.getTitle(): String? =
    if (this is TrackPlayable) track.name else null

fun IPlayable.getMediaSessionSubTitle(): String? =
    if (this is TrackPlayable) track.album.name else null

fun IPlayable.getAuthor(): String? =
    if (this is TrackPlayable) track.getAllArtistName() else null

fun IPlayable.getIsVIPOnly(): Boolean? =
    if (this is TrackPlayable) track.isVipOnly() else null

fun IPlayable.getQueueSubTitle(): CharSequence? =
    if (this is TrackPlayable) track.getQueueSubTitle() else null

fun IPlayable.getCoverUrl(): String? =
    if (this is TrackPlayable) track.getCoverUrl() else null

/**
 * Only track playables are shown in the queue dialog; every other kind returns false.
 */
fun IPlayable.canShowInQueueDialog(): Boolean =
    this is TrackPlayable

/**
 * Null when the playable has no audio event context.
 */
fun IPlayable.getCacheTeaLogger(): CacheLogger? =
    getAudioEventContext()?.getCacheLogger()

fun IPlayable.collect(
    teaEventContext: EventContext?,
    onCollectSuccess: (() -> Unit)? = null,
    onCollectFailed: ((BaseLunaError) -> Unit)? = null
) {
    // Non-track playables are ignored: no callback runs and nothing is logged.
    if (this is TrackPlayable) {
        // If collectSync is null nothing happens, so neither callback is called.
        collectSync
            ?.collectTracks(listOf(track), onComplete = {
                onCollectSuccess?.invoke()
                val event = GroupCollectEvent(Status.SUCCESS, 1000000)
                if (teaEventContext != null) {
                    // A success event always carries the fixed code 1000000, while a failure event
                    // carries the error's own code.
                    TeaLoggerProvider.getLogger(teaEventContext)?.log(event)
                }
            }, onError = { error ->
                onCollectFailed?.invoke(error)
                val event = GroupCollectEvent(Status.FAIL, error.errorCode)
                if (teaEventContext != null) {
                    // Nothing is logged without a context, or when no logger is found for it.
                    TeaLoggerProvider.getLogger(teaEventContext)?.log(event)
                }
            })
    }
}

fun IPlayable.unCollect(
    teaEventContext: EventContext?,
    onUnCollectSuccess: (() -> Unit)? = null,
    onUnCollectFailed: ((BaseLunaError) -> Unit)? = null
) {
    if (this is TrackPlayable) {
        // Follows the same flow as collect, but the callbacks are passed by position, success
        // first and error second, and cancel-collect events are logged.
        collectSync?.uncollectTracks(listOf(track), {
            onUnCollectSuccess?.invoke()
            val event = GroupCancelCollectEvent(Status.SUCCESS, 1000000)
            if (teaEventContext != null) {
                TeaLoggerProvider.getLogger(teaEventContext)?.log(event)
            }
        }, { error ->
            onUnCollectFailed?.invoke(error)
            val event = GroupCancelCollectEvent(Status.FAIL, error.errorCode)
            if (teaEventContext != null) {
                TeaLoggerProvider.getLogger(teaEventContext)?.log(event)
            }
        })
    }
}
