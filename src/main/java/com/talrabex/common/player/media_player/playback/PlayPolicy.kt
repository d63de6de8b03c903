package com.talrabex.common.player.media_player.playback

import com.talrabex.common.player.queue.api.IPlayable

/**
 * 播放策略
 */
interface PlayPolicy {

    /**
     * The default refuses every play request; an implementation must override this to allow
     * playback.
     */
    fun canPlay(autoPlay: Boolean, playable: IPlayable, isPlaying: Boolean): Boolean = false

}
