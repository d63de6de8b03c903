/*
 * Callbacks for playable changes. Only onPlayableChanged must be implemented; binding and position
 * updates default to doing nothing.
 */
package com.talrabex.biz.playing.play_page.view.listener

import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.common.player.queue.api.IPlayable

/**
 * Playable状态变化监听
 */
internal interface PlayableListener {
    fun onPlayableBound(playable: IPlayable) = Unit

    fun onPlayableChanged(playable: IPlayable?): Unit

    fun onPositionChanged(position: PlayablePosition?) = Unit
}
