/*
 * Tracks the playable that last started and records in its audio event context how playback of it
 * ended. A queue observer is attached on create and removed on destroy. It gives each added
 * playable a fresh random session id and remembers the started one. On a switch, replace, source
 * change or stop, it sets a finish status. On a switch or replace it also tags the previous
 * playable with the play action. Status writes target only the remembered playable, so they do
 * nothing until something has started.
 */
package com.talrabex.biz.playing.player.tea.audio.playable

import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.common.arch.playconvert.getAudioEventContext
import com.talrabex.common.arch.tea.AudioFinishStatus
import com.talrabex.common.arch.tea.PlayAction
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import java.util.UUID

class PlayableFinishTracker : PlayerServiceProvider(), PlayableHolder {

    /**
     * Set only by onPlayableStarted and never cleared here; while null, every status write is
     * skipped.
     */
    private var currentPlayable: IPlayable? = null

    private val queueListener = object : PlayQueueObserver {

        override fun onPlayableAdded(playable: IPlayable?) {
            // A new UUID on each add, so a playable added twice gets its session id replaced.
            assignSessionId(playable)
        }

        override fun onPlayableStarted(playable: IPlayable) {
            currentPlayable = playable
        }

        override fun onPlayableBufferState(playable: IPlayable, state: PlaybackState) {
            handlePlaybackState(playable, state)
        }

        override fun onPlayableSwitched(prevPlayable: IPlayable?, nextPlayable: IPlayable?, mode: AutoPlayMode?) {
            // The status goes to currentPlayable, not to either argument, while the action type
            // below is written on prevPlayable.
            notifyFinishStatus(AudioFinishStatus.NEXT)
            // Only variants seven and ten count as automatic play; any other mode, null included,
            // gives NEXT.
            val playActionType = if (mode == AutoPlayMode.AutoPlayVariantSeven
                    || mode == AutoPlayMode.AutoPlayVariantTen) {
                PlayAction.AUTO_PLAY
            } else PlayAction.NEXT
            prevPlayable?.getAudioEventContext()?.playActionType = playActionType
        }

        override fun onPlayableReplaced(
            prevPlayable: IPlayable?,
            nextPlayable: IPlayable?,
            mode: AutoPlayMode?
        ) {
            notifyFinishStatus(AudioFinishStatus.PREVIOUS)
            prevPlayable?.getAudioEventContext()?.playActionType = PlayAction.PREVIOUS
        }

        override fun onSourceSwitched(prevSource: PlaySource?, newPlaySource: PlaySource, loadNow: Boolean) {
            // Only an immediate load marks SHIFT; a source switch without loadNow leaves the
            // status untouched.
            if (loadNow) {
                notifyFinishStatus(AudioFinishStatus.SHIFT)
            }
        }

        override fun onPlayableChangedTo(
            prevPlayable: IPlayable?,
            nextPlayable: IPlayable?,
            mode: AutoPlayMode?
        ) {
            // Any other mode leaves the current status as it is.
            if (mode == AutoPlayMode.AutoPlayVariantThirteen) {
                notifyFinishStatus(AudioFinishStatus.SHIFT)
            }
        }
    }

    override fun onCreate(bid: String) {
        super<PlayerServiceProvider>.onCreate(bid)
        getPlayerService()?.addPlaybackListener(queueListener)
    }

    override fun onDestroy() {
        super<PlayerServiceProvider>.onDestroy()
        getPlayerService()?.removePlaybackListener(queueListener)
    }

    private fun assignSessionId(playable: IPlayable?) {
        playable?.getAudioEventContext()?.apply {
            playSessionId = UUID.randomUUID().toString()
        }
    }

    private fun handlePlaybackState(playable: IPlayable?, state: PlaybackState) {
        // Only STOPPED is handled; every other state changes nothing.
        when (state) {
            // Example: after a switch set NEXT, a stop writes NEXT again; with no earlier status,
            // it writes FINISHED.
            PlaybackState.PLAYBACK_STATE_STOPPED -> {
                // keep a status set earlier, otherwise the track ended on its own
                notifyFinishStatus(currentPlayable?.getAudioEventContext()?.audioFinishStatus ?: AudioFinishStatus.FINISHED)
            }
            else -> {
            }
        }
    }

    private fun notifyFinishStatus(status: AudioFinishStatus) {
        // Overwrites any earlier status; without a current playable or event context the call does
        // nothing.
        currentPlayable?.getAudioEventContext()?.apply {
            audioFinishStatus = status
        }
    }

    /**
     * Returns the last started playable, or null if none has started since creation.
     */
    override fun getPlayable() = currentPlayable
}
