/*
 * Keeps a play/pause icon in step with the player and toggles playback when the icon is clicked.
 * attach registers a queue observer and also reads the current playback state, and both paths push
 * a PlayIconViewData holding the playing flag into stateData on the main thread. onCleared removes
 * the same observer.
 */
package com.talrabex.biz.playing.play_page.track.play_icon

import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.media_player.PauseSource
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver

class PlayIconViewModel : BaseViewModel(), PlayIconClickListener {

    val stateData = MainThreadLiveData<PlayIconViewData>()
    private val playerManager = PlayerController

    /**
     * Created once, so the instance registered in attach is the one removed in onCleared.
     */
    private val queueListener by lazy {
        object : PlayQueueObserver {
            override fun onPlayableStateChanged(playable: IPlayable, state: PlaybackState) {
                onPlaybackChanged(playable, state)
            }
        }
    }

    fun attach() {
        playerManager.setPlaybackListener(queueListener)
        observePlayState()
    }

    private fun observePlayState() {
        // This first read sets the icon before any change event arrives.
        playerManager.scheduleOnPlayer {
            val state = it.getPlaybackState()
            updateState(PlayIconViewData(state.isPlayingState()))
        }
    }

    /**
     * The playable is ignored; only whether the state counts as playing reaches the view.
     */
    private fun onPlaybackChanged(playable: IPlayable, state: PlaybackState) {
        updateState(PlayIconViewData(state.isPlayingState()))
    }

    override fun onClick() {
        playerManager.scheduleOnPlayer {
            // A playing player is paused and tagged with the icon as the source; otherwise
            // playback starts through the auto-play mode.
            if (it.isPlaying()) {
                it.pause(PauseSource.PlayPageIcon)
            } else {
                it.setPlayableSource(AutoPlayMode.AutoPlayVariantEleven)
            }
        }
    }

    private fun updateState(viewData: PlayIconViewData) {
        stateData.setValueOnMainThread(viewData)
    }

    override fun onCleared() {
        playerManager.removePlaybackListener(queueListener)
        super.onCleared()
    }
}
