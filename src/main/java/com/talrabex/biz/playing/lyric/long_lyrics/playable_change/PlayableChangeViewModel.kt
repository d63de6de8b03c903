/*
 * Relays each playable added to the play queue as a new object on changeSignal, so observers learn
 * only that something changed. registerListener attaches the listener to PlayerController, and
 * onCleared detaches that same instance before the base cleanup runs.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.playable_change

import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver

internal class PlayableChangeViewModel : BaseViewModel() {

    // 仅作为变化信号，负载内容无意义
    val changeSignal = MainThreadLiveData<Any>()

    private val player = PlayerController

    fun registerListener() {
        player.setPlaybackListener(listener)
    }

    private val listener = object : PlayQueueObserver {
        override fun onPlayableAdded(playable: IPlayable?) {
            notifyChanged()
        }
    }

    private fun notifyChanged() {
        // A fresh Any() on every call makes each post a distinct value, even for back-to-back
        // additions.
        postChange(Any())
    }

    private fun postChange(data: Any) {
        changeSignal.setValue(data)
    }

    override fun onCleared() {
        player.removePlaybackListener(listener)
        super.onCleared()
    }
}
