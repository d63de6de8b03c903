package com.talrabex.biz.playing

import com.talrabex.common.player.queue.PlayerLoadState

/**
 * Whether the queue's load state lets the player move: not while a page of the queue is loading.
 */
object PlayerStateUtil {
    fun canPlayNext(state: PlayerLoadState): Boolean = !state.isLoading

    fun canPlayPrevious(state: PlayerLoadState): Boolean = !state.isLoading
}
