package com.talrabex.common.player.media_player.ext.playback_state.api

import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.queue.api.IPlayable

/**
 * The default handling of [PlaybackStateListener] events: it does nothing.
 */
object PlaybackStateListenerHelper {
    fun onPlaybackStateChanged(listener: PlaybackStateListener, playable: IPlayable, state: PlaybackState) {}
}
