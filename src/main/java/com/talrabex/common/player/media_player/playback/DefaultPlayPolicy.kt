/*
 * Keeps the interface default, so shouldInterceptPlay returns false and never blocks play.
 */
package com.talrabex.common.player.media_player.playback

import com.talrabex.common.player.queue.api.IPlayable

/**
 * 默认的
 */
class DefaultPlayPolicy : PlayPolicy {
    override fun shouldInterceptPlay(autoPlay: Boolean, playable: IPlayable, isPlaying: Boolean): Boolean =
        super.shouldInterceptPlay(autoPlay, playable, isPlaying)
}
