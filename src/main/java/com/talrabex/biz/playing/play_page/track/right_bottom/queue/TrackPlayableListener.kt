/*
 * Callback that receives a TrackPlayable chosen from the queue button.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.queue

import com.talrabex.common.arch.playable.TrackPlayable

interface TrackPlayableListener {
    fun onTrackPlayable(playable: TrackPlayable)
}
