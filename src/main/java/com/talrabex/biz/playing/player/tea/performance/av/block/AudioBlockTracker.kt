/*
 * Queue observer callbacks drive a small state machine: a prepared playable enables tracking, a
 * stalled load state while tracking records a start time, and the resume, stop or error that
 * follows logs an event with the elapsed time. A stop callback sets the seeking flag, and a resume
 * clears it after the event is built, so the event records whether the stall came after a stop.
 * Switching playables, an error, or an ended item in single-loop mode clears all state, so nothing
 * is measured again until the next prepare. onCreate attaches the observer, and onDestroy detaches
 * it.
 */
package com.talrabex.biz.playing.player.tea.performance.av.block

import com.talrabex.biz.playing.player.tea.performance.av.AVPerformanceContextHolder
import com.talrabex.biz.playing.player.tea.performance.av.logger
import com.talrabex.common.player.LoadingState
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.mode.QueueLoopMode
import com.talrabex.common.util.ext.toInt

/**
 * Measures audio stalls, from a stalled load state until playback resumes, stops or fails,
 * and reports each one as an [AudioBlockEvent].
 */
class AudioBlockTracker : AVPerformanceContextHolder(), AudioBlockListener {
    /**
     * This is null whenever no stall is open, and emitBlockEvent clears it, so each stall is
     * reported at most once.
     */
    private var stallStartMillis: Long? = null
    /**
     * Until a playable is prepared, load-state changes are ignored.
     */
    private var tracking = false
    private var seeking = false

    private val queueListener = object : PlayQueueObserver {
        override fun onLoadingStateChanged(playable: IPlayable, loadState: LoadingState) {
            handleLoadingState(loadState)
        }

        override fun onPlaybackStateChanged(playable: IPlayable, state: PlaybackState) {
            handlePlaybackState(state)
        }

        override fun onPlayableStopped(playable: IPlayable) {
            super.onPlayableStopped(playable)
            // The next stall is reported as seeking until a resume or reset clears the flag.
            seeking = true
        }

        override fun onPlayableError(playable: IPlayable, error: Throwable) {
            emitBlockEvent(BlockFinishReason.PLAY_ERROR)
            resetState()
        }

        override fun onPlayableEnded(playable: IPlayable) {
            // In any other loop mode, an ended item keeps the current state.
            if (getPlayerService()?.getQueueLoopMode() == QueueLoopMode.SINGLE) {
                resetState()
            }
        }

        override fun onPlayableSwitched(playable: IPlayable) {
            resetState()
        }

        override fun onPlayablePrepared(playable: IPlayable) {
            enableTracking()
        }
    }

    private fun handleLoadingState(state: LoadingState) {
        if (!tracking) {
            return
        }

        when (state) {
            LoadingState.LOAD_STATE_STALLED -> {
                // A second stall before a resume restarts the timer from now.
                stallStartMillis = System.currentTimeMillis()
            }
            LoadingState.LOAD_STATE_PLAYABLE -> {
                emitBlockEvent(BlockFinishReason.PLAY_RESUME)
                seeking = false
            }
            else -> {
            }
        }
    }

    private fun handlePlaybackState(state: PlaybackState) {
        when (state) {
            PlaybackState.PLAYBACK_STATE_STOPPED -> {
                emitBlockEvent(BlockFinishReason.PLAY_SHIFT)
            }
            else -> {
            }
        }
    }

    private fun emitBlockEvent(reason: BlockFinishReason) {
        // With no open stall, nothing is logged; for example, a stall at 1000 ms that resumes at
        // 1450 ms logs a blockDuration of 450.
        stallStartMillis?.let {
            stallStartMillis = null
            val event = AudioBlockEvent(
                blockDuration = (System.currentTimeMillis() - it).toInt(),
                isSeeking = seeking.toInt(),
                blockFinishReason = reason
            )
            eventContext?.logger?.log(event)
        }
    }

    private fun resetState() {
        stallStartMillis = null
        tracking = false
        seeking = false
    }

    private fun enableTracking() {
        tracking = true
    }

    override fun onCreate(bid: String) {
        super<AVPerformanceContextHolder>.onCreate(bid)
        getPlayerService()?.addPlaybackListener(queueListener)
    }

    override fun onDestroy() {
        getPlayerService()?.removePlaybackListener(queueListener)
        super<AVPerformanceContextHolder>.onDestroy()
    }
}
