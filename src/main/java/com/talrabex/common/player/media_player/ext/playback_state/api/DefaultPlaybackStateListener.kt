/*
 * Listener that ignores every state change, used as FinalPlaybackStateController's initial
 * listener.
 */
package com.talrabex.common.player.media_player.ext.playback_state.api

import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.queue.api.IPlayable

class DefaultPlaybackStateListener : PlaybackStateListener {

    override fun onPlaybackStateChanged(playable: IPlayable, state: PlaybackState) {
        super.onPlaybackStateChanged(playable, state)
    }
}
