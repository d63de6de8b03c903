/*
 * Declares one callback that receives a track playable on collect updates.
 */
package com.talrabex.biz.playing.play_page.track.stats.collect

import com.talrabex.common.arch.playable.TrackPlayable

interface TrackCollectCallback {
    fun onTrackCollectUpdate(trackPlayable: TrackPlayable)
}
