/*
 * Adds a track collect event and a boolean toggle event to listener registration.
 */
package com.talrabex.biz.playing.play_page.track.stats.collect

import com.talrabex.common.arch.playable.TrackPlayable

interface TrackCollectListener : ListenerRegistry {
    fun onTrackCollect(trackPlayable: TrackPlayable)
    fun onCollectToggled(collected: Boolean)
}
