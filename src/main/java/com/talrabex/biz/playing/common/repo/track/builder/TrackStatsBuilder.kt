/*
 * Keeps a track's play, comment, collect and share counts fresh for thirty minutes. Freshness is
 * not stored on the track. It lives in the inherited map of track id to last update time, which
 * build writes only after a stats response arrives.
 */
package com.talrabex.biz.playing.common.repo.track.builder

import com.talrabex.biz.playing.common.repo.track.TrackInclude
import com.talrabex.biz.playing.common.repo.track.TrackInclude.IS_COLLECTED
import com.talrabex.biz.playing.common.repo.track.TrackInclude.TRACK_STATS
import com.talrabex.biz.playing.common.repo.track.net.GetTrackResponse
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class TrackStatsBuilder : TrackBuilderBase() {

    override fun isSatisfied(track: Track): Boolean {
        val timestamp = getLastUpdated()[track.id]
        // Example: stamped at t, checked at t + 29 min is satisfied; at exactly t + 30 min it is
        // not, since the comparison is strict.
        return timestamp != null && System.currentTimeMillis() - timestamp < CACHE_TIME
    }

    override fun collectIncludes(
        track: Track,
        wanted: Set<TrackInclude>,
        out: MutableList<TrackInclude>
    ) {
        if (TRACK_STATS !in wanted) {
            return
        }
        if (isSatisfied(track)) {
            return
        }
        out.add(TRACK_STATS)
        // IS_COLLECTED is requested along with stats, but build reads only trackStats.
        out.add(IS_COLLECTED)
    }

    override fun build(track: Track, response: GetTrackResponse, includes: List<TrackInclude>) {
        if (TRACK_STATS !in includes) {
            return
        }
        val serverTrackStats = response.trackStats
        if (serverTrackStats == null) {
            val error = IllegalStateException("no trackStats in response as expected")
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.buildTag("tag_track_load"), "loadCompositeTrackInfo", error)
            }
            // Returning before the stamp keeps the track unsatisfied, so the next collectIncludes
            // asks for stats again.
            return
        }
        getLastUpdated()[track.id] = System.currentTimeMillis()
        track.updateStats(serverTrackStats)
    }
}
