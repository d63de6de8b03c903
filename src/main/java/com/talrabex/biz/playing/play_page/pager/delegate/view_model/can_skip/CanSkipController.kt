package com.talrabex.biz.playing.play_page.pager.delegate.view_model.can_skip

import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver

/**
 * Whether the queue has a track before and after the current one, read on the player's thread
 * when the pager settles or the track switches, and answered to the pager from there.
 */
class CanSkipController {

    @Volatile
    private var canPrevious = false

    @Volatile
    private var canNext = false

    private val player = PlayerController

    private val listener = object : PlayQueueObserver {
        override fun onPlayableAdded(playable: IPlayable?) {
            onSettled()
        }
    }

    fun reset() {
        player.setPlaybackListener(listener)
        player.scheduleOnPlayer { onSettled() }
    }

    fun onSettled() {
        canPrevious = player.getPreviousPlayable() != null
        canNext = player.getNextPlayable() != null
    }

    fun canSkipToPrevious(): Boolean = canPrevious

    fun canSkipToNext(): Boolean = canNext

    fun release() {
        player.removePlaybackListener(listener)
    }
}
