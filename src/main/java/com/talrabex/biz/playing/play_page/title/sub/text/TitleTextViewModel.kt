/*
 * Builds the sub play page's title text from the player's play source and publishes it into
 * textState. The init block first registers the queue observer, then schedules a read of the
 * current source on the player. The first title comes from that read, and later titles come from
 * onSourceChanged. onCleared removes the observer.
 */
package com.talrabex.biz.playing.play_page.title.sub.text

import com.talrabex.biz.playing.common.helper.PlaySourceUtils
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.PlayQueueObserver

/**
 * The sub play page's title: "now playing" and the player's source, kept up as the source changes.
 */
class TitleTextViewModel : BaseViewModel() {

    val textState = MainThreadLiveData<TitleTextModel>()

    private val listener = object : PlayQueueObserver {
        override fun onSourceChanged(source: PlaySource, isReuse: Boolean) {
            postTitle(source)
        }
    }

    init {
        PlayerController.setPlaybackListener(listener)
        PlayerController.scheduleOnPlayer { postTitle(it.getPlaySource()) }
    }

    private fun postTitle(source: PlaySource?) {
        // postTitle takes a nullable source, so a player with no source still gets a title from
        // PlaySourceUtils.
        textState.updateValue(TitleTextModel(PlaySourceUtils.getNowPlayingText(source)))
    }

    override fun onCleared() {
        PlayerController.removePlaybackListener(listener)
        super.onCleared()
    }
}
