/*
 * Registers with the player controller on construction and reacts to playback state changes. A
 * pause for which the controller's getPlayerInfo reports PauseSource.AudioFocusLoss marks a loss
 * as pending. On the first such loss it also starts listening for activity visibility, which is
 * currently only logged. Returning to a playing state clears the pending and suppressed flags.
 * release undoes the registrations.
 */
package com.talrabex.biz.playing.player

import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.util.AudioFocusListener
import com.talrabex.common.arch.util.AudioFocusManager
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.media_player.PauseSource
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayerController

/**
 * Watches for playback pauses caused by audio focus loss.
 */
class AudioFocusLossHinter constructor(private val mPlayerController: PlayerController) {
    private val queueListener = object : PlayQueueObserver {
        override fun onPlayableStateChanged(playable: IPlayable, state: PlaybackState) {
            handlePlaybackState(state)
        }
    }

    private fun handlePlaybackState(state: PlaybackState) {
        // Any playing state resets these flags, so the next focus-loss pause is treated as new.
        if (state.isPlayingState()) {
            suppressed = false
            lossPending = false
            return
        }
        if (state != PlaybackState.PLAYBACK_STATE_PAUSED) return
        if (mPlayerController.getPlayerInfo() != PauseSource.AudioFocusLoss || suppressed) {
            return
        }
        // A one-shot skip: the first qualifying pause clears it and shows nothing.
        if (skipNextPause) {
            skipNextPause = false
            return
        }
        LazyLogger.d(TAG) { "AudioFocusLossHinter-> handlePlaybackStateChanged(), state: $state" }
        lossPending = true
        showHint()
    }

    private fun showHint() {
        // hinterShown is never reset, so the visibility listener is added at most once per
        // instance.
        if (hinterShown) return
        hinterShown = true
        ActivityStackTracker.addListener(navigationListener)
    }

    private val navigationListener = object : ActivityStackTracker.ActivityVisibilityListener {
        override fun onVisibilityChanged(visible: Boolean) {
            handleVisibleState(visible)
        }
    }

    private fun handleVisibleState(visible: Boolean) {
        LazyLogger.d(TAG) { "AudioFocusLossHinter-> handleVisibleStateChanged(), visible: $visible" }
    }

    fun release() {
        // The visibility listener is removed only if showHint actually added it.
        if (hinterShown) ActivityStackTracker.removeListener(navigationListener)
        AudioFocusManager.removeListener(utilListener)
        mPlayerController.removePlaybackListener(queueListener)
    }

    private val utilListener = object : AudioFocusListener {}

    /**
     * Both listener properties used here are declared above, so they are already initialized when
     * this block runs in declaration order.
     */
    init {
        mPlayerController.setPlaybackListener(queueListener)
        AudioFocusManager.addListener(utilListener)
    }

    private var lossPending = false
    private var hinterShown = false

    private var suppressed = false
    private var skipNextPause = false

    companion object {
        const val TAG = "AudioFocusLossHinter"
    }
}
