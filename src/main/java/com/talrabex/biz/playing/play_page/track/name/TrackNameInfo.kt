/*
 * Pairs a track's display name with the playable it came from.
 */
package com.talrabex.biz.playing.play_page.track.name

import com.talrabex.common.arch.playable.TrackPlayable

class TrackNameInfo(
    val trackName: String,
    val trackPlayable: TrackPlayable
)
