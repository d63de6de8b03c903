/*
 * Defines the three steps every part builder follows. It checks whether the track already holds a
 * fresh part, appends needed parts to a shared list, and applies a server response for the listed
 * parts.
 */
package com.talrabex.biz.playing.common.repo.track.builder

import com.talrabex.biz.playing.common.repo.track.TrackInclude
import com.talrabex.biz.playing.common.repo.track.net.GetTrackResponse
import com.talrabex.common.arch.db.entity.Track

abstract class TrackBuilder {
    abstract fun isSatisfied(track: Track): Boolean
    abstract fun collectIncludes(track: Track, wanted: Set<TrackInclude>, out: MutableList<TrackInclude>)
    abstract fun build(track: Track, response: GetTrackResponse, includes: List<TrackInclude>)
}
