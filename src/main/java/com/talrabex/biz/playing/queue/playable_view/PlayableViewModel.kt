/*
 * Turns player queue events into two live values for the current-playable dialog. observePlayer
 * registers a queue observer and then schedules a read of the current playable on the player, and
 * both that read and the added-playable callback go through publishPlayable. publishPlayable
 * builds a PlayableViewData and also forwards the player's current playback state, while
 * state-change callbacks forward only the state. onCleared unregisters the observer.
 */
package com.talrabex.biz.playing.queue.playable_view

import com.talrabex.common.player.queue.api.currentPlayable
import com.talrabex.biz.playing.getCoverUrl
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.getQueueSubTitle
import com.talrabex.biz.playing.getTitle
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver

/**
 * Observe the player, and publish the current playable and its playback state.
 */
class PlayableViewModel : BaseViewModel() {

    val playableData = MainThreadLiveData<PlayableViewData>()

    val playbackState = MainThreadLiveData<PlaybackState>()

    private val playerManager = PlayerController

    /**
     * Lazy so that observePlayer and onCleared both use the same single instance, which lets
     * removal match the registered listener.
     */
    private val playerListener by lazy {
        object : PlayQueueObserver {
            override fun onPlayableAdded(playable: IPlayable?) {
                onPlayableChanged(playable)
            }

            override fun onPlayableStateChanged(playable: IPlayable, state: PlaybackState) {
                forwardPlaybackState(state)
            }
        }
    }

    fun observePlayer() {
        playerManager.setPlaybackListener(playerListener)
        playerManager.scheduleOnPlayer {
            loadCurrentPlayable()
        }
    }

    /**
     * A null current playable publishes nothing, so the dialog keeps whatever it showed before,
     * unlike an added null playable, which clears it.
     */
    private fun loadCurrentPlayable() {
        val currentPlayable = playerManager.currentPlayable
        if (currentPlayable != null) {
            publishPlayable(currentPlayable)
        }
    }

    private fun onPlayableChanged(playable: IPlayable?) {
        publishPlayable(playable)
    }

    private fun publishPlayable(playable: IPlayable?) {
        // A null playable gives empty name and subtitle and a null cover, so onPlayableAdded(null)
        // blanks both text views and passes null to setImageURI.
        val name = playable?.let { playable.getTitle() } ?: ""
        val subTitle = playable?.let { playable.getQueueSubTitle() } ?: ""
        val albumCover = playable?.let { playable.getCoverUrl() }
        playableData.updateValue(PlayableViewData(name, subTitle, albumCover))

        forwardPlaybackState(playerManager.getPlaybackState())
    }

    private fun forwardPlaybackState(state: PlaybackState) {
        playbackState.updateValue(state)
    }

    override fun onCleared() {
        playerManager.removePlaybackListener(playerListener)
        super.onCleared()
    }
}
