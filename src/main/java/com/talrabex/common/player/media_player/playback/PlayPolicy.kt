package com.talrabex.common.player.media_player.playback

import com.talrabex.common.player.queue.api.IPlayable

/**
 * 播放策略
 */
interface PlayPolicy {

    /**
     * The default intercepts no play request; an implementation overrides this to stop playback.
     */
    fun shouldInterceptPlay(autoPlay: Boolean, playable: IPlayable, isPlaying: Boolean): Boolean = false

}
