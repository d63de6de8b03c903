/*
 * Measures how long audio playback takes to start and logs the result as an AudioPlayStartEvent. A
 * queue observer, registered in onCreate and removed in destroy, feeds player callbacks into two
 * shared fields: startTimeMs, set when playback enters the start state, and errorReported. An
 * event is logged only while startTimeMs is set. reset clears both fields when a playable is
 * added, when a single-loop replay is prepared, and after every error.
 */
package com.talrabex.biz.playing.player.tea.performance.av.start

import com.talrabex.biz.playing.player.tea.performance.av.AVPerformanceContextHolder
import com.talrabex.biz.playing.player.tea.performance.av.AVPlayErrorInfo
import com.talrabex.biz.playing.player.tea.performance.av.logger
import com.talrabex.biz.playing.player.tea.performance.av.toAVEventError
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.cache.AVCacheType
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.mode.QueueLoopMode
import com.talrabex.common.util.ext.toInt

class PlayStartPerformance : AVPerformanceContextHolder(), AudioPlayStartService {

    /**
     * Set only by reportUnknownError; while true, the stopped-state and error paths log nothing,
     * so one start yields at most one such extra event.
     */
    private var errorReported = false
    /**
     * Null means no start is being measured, and reportStartEvent then returns without logging.
     */
    private var startTimeMs: Long? = null

    private val queueListener = object : PlayQueueObserver {
        override fun onPlayableAdded(playable: IPlayable?) {
            reset()
        }

        override fun onPlayableStopped(playable: IPlayable) {
            reportUnknownError()
        }

        override fun onPlayablePrepared(playable: IPlayable) {
            // a single-loop replay starts a new measurement
            if (getPlayerService()?.getQueueLoopMode() == QueueLoopMode.SINGLE) {
                reset()
            }
        }

        override fun onPlayableError(playable: IPlayable, error: Throwable) {
            onError(error)
        }

        override fun onPlayableStateChanged(
            playable: IPlayable,
            playbackState: PlaybackState
        ) {
            onPlaybackState(playbackState)
        }
    }

    override fun onCreate(bid: String) {
        super<AVPerformanceContextHolder>.onCreate(bid)
        // Without this registration none of the callbacks fire, so no event is ever logged.
        getPlayerService()?.addPlaybackListener(queueListener)
    }

    private fun onPlaybackState(playbackState: PlaybackState) {
        when (playbackState) {
            PlaybackState.PLAYBACK_STATE_START -> startTimeMs = System.currentTimeMillis()
            PlaybackState.PLAYBACK_STATE_STOPPED -> {
                // Code 2100207 is logged only if onPlayableStopped has not already logged for this
                // start.
                if (errorReported.not()) {
                    reportStartEvent(
                        ErrorFactory.createSimpleError(2100207).toAVEventError()
                    )
                }
            }
            else -> {
            }
        }
    }

    private fun reportUnknownError() {
        errorReported = true
        reportStartEvent(ErrorFactory.createSimpleError(1000000).toAVEventError())
    }

    private fun onError(error: Throwable) {
        if (errorReported.not()) {
            reportStartEvent(error.toLunaError().toAVEventError())
        }
        // Runs even when nothing was logged, so a later report needs a new start state first.
        reset()
    }

    /**
     * isSuccess is 1 only for code 1000000, so the onPlayableStopped path logs 1 while 2100207 and
     * converted errors log 0.
     */
    private fun reportStartEvent(errorInfo: AVPlayErrorInfo) {
        val timeMs = startTimeMs ?: return
        // Example: a start at 1000 ms and a report at 1350 ms give a duration of 350.
        val duration = (System.currentTimeMillis() - timeMs).toInt()

        // error code 1000000 marks a successful start
        val event = AudioPlayStartEvent(
            getPlayerService()?.getPlayerStatus()?.cacheType ?: AVCacheType.UNKNOWN,
            (errorInfo.errorCode == 1000000).toInt(),
            errorInfo.errorCode,
            errorInfo.playerErrorType,
            duration
        )
        // Nothing is logged when eventContext or its logger is null.
        eventContext?.logger?.log(event)
    }

    private fun reset() {
        errorReported = false
        startTimeMs = null
    }

    override fun destroy() {
        // Detaches the observer registered in onCreate.
        getPlayerService()?.removePlaybackListener(queueListener)
        super<AVPerformanceContextHolder>.destroy()
    }

}
