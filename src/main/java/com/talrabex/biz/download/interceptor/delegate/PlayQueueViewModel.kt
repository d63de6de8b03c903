/*
 * Listens to the player's queue and posts a signal to updateLiveData each time a playable is
 * added; the listener is registered by addQueueListener and removed when the view model is
 * cleared.
 */
package com.talrabex.biz.download.interceptor.delegate

import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayerController

class PlayQueueViewModel : BaseViewModel() {
    val updateLiveData: MainThreadLiveData<Any> = MainThreadLiveData()

    /**
     * Resolved on first use; stays null when no playing service is found, which makes registration
     * and removal no-ops.
     */
    private val playQueue: PlayerController? by lazy {
        PlayingServiceLocator.getService()?.getPlayQueue()
    }

    // Only one callback is handled; every other observer method keeps its default behaviour.
    private val queueListener = object : PlayQueueObserver {

        override fun onPlayableAdded(playable: IPlayable?) {
            postUpdate(playable)
        }
    }

    fun addQueueListener() {
        playQueue?.setPlaybackListener(queueListener)
    }

    override fun onCleared() {
        playQueue?.removePlaybackListener(queueListener)
        super.onCleared()
    }

    private fun postUpdate(playable: IPlayable?) {
        // A fresh value per addition; the playable itself is not passed on.
        updateLiveData.updateValue(Any())
    }
}
