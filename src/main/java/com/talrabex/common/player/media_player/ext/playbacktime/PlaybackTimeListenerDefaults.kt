/*
 * Each function takes the listener, then the playable and a Long, and returns without using any of
 * them.
 */
package com.talrabex.common.player.media_player.ext.playbacktime

import com.talrabex.common.player.queue.api.IPlayable

/**
 * The default handling of [PlaybackTimeListener] events: each does nothing.
 */
object PlaybackTimeListenerDefaults {
    fun onPositionUpdated(listener: PlaybackTimeListener, playable: IPlayable, position: Long) {}

    fun onPositionDelta(listener: PlaybackTimeListener, playable: IPlayable, delta: Long) {}

    fun onPositionSet(listener: PlaybackTimeListener, playable: IPlayable, position: Long) {}
}
