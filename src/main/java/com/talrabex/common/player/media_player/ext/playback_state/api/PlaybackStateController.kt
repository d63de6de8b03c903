/*
 * Contract for a service that tracks the player's final playback state and reports changes to a
 * single listener; reset and release do nothing by default.
 */
package com.talrabex.common.player.media_player.ext.playback_state.api

import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.service.base.api.ServiceLifecycle

interface PlaybackStateController: ServiceLifecycle {
    /**
     *当前播放器的最终态
     */
    val playbackState: PlaybackState

    fun setListener(listener: PlaybackStateListener)

    /**
     *主动设置播放器的播放状态
     *系统公共播放状态管理
     * @see [PlaybackState]
     */
    fun setPlaybackState(playable: IPlayable, playbackState: PlaybackState)

    /**
     *主动清除播放状态
     */
    fun reset(){}

    fun release() {}
}
