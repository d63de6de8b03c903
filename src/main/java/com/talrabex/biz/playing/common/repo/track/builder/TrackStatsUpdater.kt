/*
 * Overwrites the track's collected, comment, played and shared counts with the server values; the
 * comment count is taken from the field named countComment.
 */
package com.talrabex.biz.playing.common.repo.track.builder

import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.net.entity.track.TrackStats

fun Track.updateStats(stats: TrackStats) {
    countCollected = stats.countCollected
    countComments = stats.countComment
    countPlayed = stats.countPlayed
    countShared = stats.countShared
}
