/*
 * Callback for final playback state changes; its default body is empty, so implementers override
 * it only when needed.
 */
package com.talrabex.common.player.media_player.ext.playback_state.api

import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.queue.api.IPlayable

interface PlaybackStateListener {
    fun onPlaybackStateChanged(playable: IPlayable, state: PlaybackState) {}
}
