/*
 * Debounces playback state updates so that only the latest state is published as the player's
 * final state. Each setPlaybackState call stores the state and playable in volatile fields,
 * cancels any pending publication and schedules a new one on the player executor's scheduler. When
 * that runs, it copies the latest state into finalPlaybackState, which the playbackState getter
 * returns, and notifies the listener. release cancels pending work and drops the listener.
 */
package com.talrabex.common.player.media_player.ext.playback_state

import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.media_player.ext.playback_state.api.DefaultPlaybackStateListener
import com.talrabex.common.player.media_player.ext.playback_state.api.PlaybackStateController
import com.talrabex.common.player.media_player.ext.playback_state.api.PlaybackStateListener
import com.talrabex.common.player.media_player.impl.PlayerServiceProvider
import com.talrabex.common.player.queue.api.IPlayable
import com.ss.android.agilelogger.ALog
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference

class FinalPlaybackStateController : PlayerServiceProvider(), PlaybackStateController {

    /**
     * Starts as a listener whose callback does nothing; release sets it to null, after which
     * notifications are skipped.
     */
    private var listener: PlaybackStateListener? = DefaultPlaybackStateListener()

    @Volatile
    private var currentPlayable: IPlayable? = null

    @Volatile
    private var lastState = PlaybackState.PLAYBACK_STATE_STOPPED

    private val finalPlaybackState = AtomicReference(PlaybackState.PLAYBACK_STATE_STOPPED)

    @Volatile
    private var finalStateDisposable: Disposable? = null

    override val playbackState: PlaybackState
        get() = finalPlaybackState.get()

    override fun setListener(listener: PlaybackStateListener) {
        this.listener = listener
    }

    override fun setPlaybackState(playable: IPlayable, state: PlaybackState) {
        applyPlaybackState(playable, state)
    }

    private fun applyPlaybackState(playable: IPlayable, state: PlaybackState) {
        lastState = state
        if (currentPlayable != playable) {
            currentPlayable = playable
        }
        finalStateDisposable?.dispose()
        // Without a player executor nothing is scheduled: lastState changes, but playbackState
        // keeps its previous value.
        playerExecutor?.let {
            // The final state is published on the player executor; a newer state cancels the pending one
            finalStateDisposable = Completable.fromAction {
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInited()) {
                        LazyLogger.init()
                    }
                    ALog.d(
                        LazyLogger.buildTag("FinalPlaybackStateController"),
                        "FinalPlaybackStateController -> maybeScheduleNotifyFinalPlaybackState(), state: $lastState"
                    )
                }
                // Reads lastState when the action runs, not when it was scheduled; for example,
                // setting PLAYING and then PAUSED back to back publishes PAUSED.
                finalPlaybackState.set(lastState)
                currentPlayable?.let { current -> listener?.onPlaybackStateChanged(current, finalPlaybackState.get()) }
            }.subscribeOn(it.getScheduler()).subscribe(
                NoOpAction.instance,
                ErrorLogConsumer.instance,
            )
        }
    }

    override fun reset() {
        super.reset()
    }

    override fun release() {
        super.release()
        finalStateDisposable?.dispose()
        listener = null
    }
}
