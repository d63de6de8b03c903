/*
 * Logs one audio_play event when playback starts, and keeps track of whether that event was logged
 * for the current playable. A queue observer is registered in onCreate and removed in onDestroy.
 * It passes each state change to updatePlaybackState, which compares the new state with the last
 * stored one. reportPlayEvent then gathers the player status, queue type and foreground state into
 * an AudioPlayEvent. The reported flag is cleared whenever a playable is added, and other code
 * reads it through isPlayEventReported.
 */
package com.talrabex.biz.playing.player.tea.audio.play

import com.talrabex.biz.playing.common.helper.isEventContextValid
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.biz.playing.player.tea.audio.playable.PlayableHolder
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.playable.toPlayerAudioQuality
import com.talrabex.common.arch.playconvert.getLogger
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.util.ext.toInt

class PlayEventReporter : PlayerServiceProvider(), PlayReportable {

    /**
     * Becomes true only after an event reaches a non-null logger, and goes back to false in
     * onPlayableAdded.
     */
    private var reported = false

    /**
     * Holds the last state seen; it starts as STOPPED so the first PLAYING state triggers a
     * report.
     */
    private var playbackState = PlaybackState.PLAYBACK_STATE_STOPPED

    override fun onCreate(bid: String) {
        super<PlayerServiceProvider>.onCreate(bid)
        getPlayerService()?.addPlaybackListener(playerListener)
    }

    override fun onDestroy() {
        super<PlayerServiceProvider>.onDestroy()
        getPlayerService()?.removePlaybackListener(playerListener)
    }

    // Reports when playback starts, but not when it resumes from pause.
    private fun updatePlaybackState(value: PlaybackState) {
        when(value) {
            PlaybackState.PLAYBACK_STATE_PLAYING -> {
                // For example, STOPPED then PLAYING reports, but PLAYING, PAUSED, PLAYING does not
                // report a second time.
                if(playbackState != PlaybackState.PLAYBACK_STATE_PAUSED) {
                    reportPlayEvent()
                }
            }
            else -> {}
        }
        // The state is stored after the check, so the check always compares against the previous
        // state.
        playbackState = value
    }

    private fun reportPlayEvent() {
        val playable = getService(PlayableHolder::class.java)?.getPlayable()
        // Playables that don't need the event, or whose event context is invalid, are skipped, and
        // reported keeps its value.
        if (playable?.needReportPlayEvent() == true && playable.isEventContextValid()) {
            val status = getPlayerService()?.getPlayerStatus()
            val queueType = getPlayerService()?.getPlaySource()?.queueType
            val event = AudioPlayEvent(
                queueType,
                (!ActivityStackTracker.inForeground).toInt(),
                status?.toPlayerAudioQuality(),
                status?.playQuality
            )
            playable.getLogger()?.apply {
                log(event)
                reported = true
            }
        }
    }

    override fun isPlayEventReported() = reported

    private val playerListener = object : PlayQueueObserver {
        override fun onPlayableAdded(playable: IPlayable?) {
            reported = false
        }

        override fun onPlayableStateChanged(playable: IPlayable, state: PlaybackState) {
            updatePlaybackState(state)
        }
    }
}
