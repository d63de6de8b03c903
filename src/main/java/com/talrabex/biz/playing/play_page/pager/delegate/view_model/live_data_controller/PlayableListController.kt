package com.talrabex.biz.playing.play_page.pager.delegate.view_model.live_data_controller

import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.LiveDataHolder
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver

/**
 * Posts the pager's window of the queue: previous, current and next, the current always at index
 * 1. Without a previous track the current one also stands at index 0, where CanSkipController
 * keeps the pager from going; without a next one the window ends at the current.
 */
class PlayableListController : LiveDataHolder<List<IPlayable>>() {

    private val player = PlayerController

    private val listener = object : PlayQueueObserver {
        override fun onPlayableAdded(playable: IPlayable?) {
            loadWindow()
        }
    }

    fun observePlayer() {
        player.setPlaybackListener(listener)
        player.scheduleOnPlayer { loadWindow() }
    }

    /**
     * Runs on the player's thread.
     */
    fun loadWindow() {
        val current = player.getCurrentPlayable() ?: return
        setValue(listOfNotNull(player.getPreviousPlayable() ?: current, current, player.getNextPlayable()))
    }

    override fun clear() {
        player.removePlaybackListener(listener)
        super.clear()
    }
}
