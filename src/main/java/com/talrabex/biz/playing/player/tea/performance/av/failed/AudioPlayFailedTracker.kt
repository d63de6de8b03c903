/*
 * Logs an audio play failure event only when a playable errors after a stop. Queue callbacks set a
 * flag on stop, and clear it on add, on prepare in single loop mode, and after every error.
 */
package com.talrabex.biz.playing.player.tea.performance.av.failed

import com.talrabex.biz.playing.player.tea.performance.av.AVPerformanceContextHolder
import com.talrabex.biz.playing.player.tea.performance.av.AVPlayErrorInfo
import com.talrabex.biz.playing.player.tea.performance.av.logger
import com.talrabex.biz.playing.player.tea.performance.av.toAVEventError
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.mode.QueueLoopMode

class AudioPlayFailedTracker:AVPerformanceContextHolder(),AudioPlayFailedService {
    // A playable error is only reported while this flag is set.
    private var pendingFailure = false

    override fun onCreate(bid: String) {
        super<AVPerformanceContextHolder>.onCreate(bid)
        // Registered after the base onCreate; if getPlayerService() returns null, no callbacks
        // arrive and nothing is logged.
        getPlayerService()?.addPlaybackListener(queueListener)
    }

    private val queueListener = object : PlayQueueObserver {
        override fun onPlayableAdded(playable: IPlayable?) {
            reset()
        }

        override fun onPlayableStopped(playable: IPlayable) {
            markPending()
        }

        override fun onPlayableError(playable: IPlayable, error: Throwable) {
            dispatchPlayFailure(
                error.toLunaError().toAVEventError()
            )
        }

        override fun onPlayablePrepared(playable: IPlayable) {
            // In other loop modes, prepare leaves the flag unchanged, so the sequence stop,
            // prepare, error still logs a failure.
            if(getPlayerService()?.getQueueLoopMode() == QueueLoopMode.SINGLE){
                reset()
            }
        }
    }

    private fun markPending(){
        this.pendingFailure = true
    }
    private fun reset(){
        this.pendingFailure = false
    }

    /**
     * Example: a stop sets the flag, so the next error logs one event and clears it; a second
     * error with no new stop logs nothing.
     */
    private fun dispatchPlayFailure(info: AVPlayErrorInfo) {
        if (pendingFailure) {
            val event = AudioPlayFailedEvent(info.errorCode,info.playerErrorType)
            eventContext?.logger?.log(event)
        }
        reset()
    }

    override fun onDestroy() {
        // Unregistered before the base onDestroy, the reverse of the order in onCreate.
        getPlayerService()?.removePlaybackListener(queueListener)
        super<AVPerformanceContextHolder>.onDestroy()
    }
}
