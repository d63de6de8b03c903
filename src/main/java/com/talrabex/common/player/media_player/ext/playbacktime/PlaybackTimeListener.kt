/*
 * Receives playback position reports; every callback defaults to a no-op, so implementers override
 * only those they use.
 */
package com.talrabex.common.player.media_player.ext.playbacktime

import com.talrabex.common.player.queue.api.IPlayable

interface PlaybackTimeListener {
    fun onPositionUpdated(playable: IPlayable, position: Long) {}

    fun onPositionDelta(playable: IPlayable, delta: Long) {}

    fun onPositionSet(playable: IPlayable, position: Long) {}
}
