/*
 * Keeps the current playable and publishes a MoreViewData on main-thread live data whenever that
 * playable is a track. Playable changes and bindings come in through PlayableListener. The queue
 * observer, registered with PlayerController when the view model is constructed, republishes when
 * the player reports the current playable again. onCleared unregisters that same observer.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.more

import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver

class MoreViewModel : BaseViewModel(), PlayableListener {

    private var currentPlayable: IPlayable? = null
    val moreData = MainThreadLiveData<MoreViewData>()

    /**
     * player listener
     */
    private val queueListener = object : PlayQueueObserver {
        override fun handlePlayable(playable: IPlayable) {
            // Only reports that equal the current playable cause an update; reports for other
            // queue items are ignored.
            if (playable == currentPlayable) {
                updateCurrentPlayable(playable)
            }
        }
    }

    /**
     * Registration runs in the property initializer, once per view model instance, and is paired
     * with removal in onCleared.
     */
    private val player = PlayerController.apply {
        setPlaybackListener(queueListener)
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        updateCurrentPlayable(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        updateCurrentPlayable(playable)
    }

    private fun updateCurrentPlayable(playable: IPlayable?) {
        // The playable is stored even when it is null or not a track, so later queue reports still
        // match it, but nothing is published and moreData keeps its previous track value.
        currentPlayable = playable
        if(playable is TrackPlayable){
            publishMoreData(MoreViewData(playable))
        }
    }

    private fun publishMoreData(moreViewData: MoreViewData) {
        moreData.update(moreViewData)
    }

    override fun onCleared() {
        player.removePlaybackListener(queueListener)
        super.onCleared()
    }
}
