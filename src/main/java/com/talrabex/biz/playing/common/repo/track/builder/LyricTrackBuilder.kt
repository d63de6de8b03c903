/*
 * Decides whether a track's cached lyric is still usable. When LYRIC was fetched, it stores the
 * server lyric on the track as a fresh cache entry. A missing lyric in the response is only
 * logged, so the track keeps whatever lyric it had.
 */
package com.talrabex.biz.playing.common.repo.track.builder

import com.talrabex.biz.playing.common.repo.track.TrackInclude
import com.talrabex.biz.playing.common.repo.track.TrackInclude.LYRIC
import com.talrabex.biz.playing.common.repo.track.net.GetTrackResponse
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.db.entity.UserCacheEntry
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class LyricTrackBuilder : TrackBuilder() {

    override fun isSatisfied(track: Track): Boolean {
        // A null trackLyric makes isExpired() yield null, which is not false, so a track without a
        // lyric entry is never satisfied.
        return track.trackLyric?.tag != null && track.trackLyric?.isExpired() == false
    }

    override fun collectIncludes(
        track: Track,
        wanted: Set<TrackInclude>,
        out: MutableList<TrackInclude>
    ) {
        if (LYRIC !in wanted) {
            return
        }
        if (isSatisfied(track)) {
            return
        }
        out.add(LYRIC)
    }

    override fun build(track: Track, response: GetTrackResponse, includes: List<TrackInclude>) {
        if (LYRIC !in includes) {
            return
        }
        val serverLyric = response.lyric
        if (serverLyric != null) {
            // make room for lyric
            val trackLyric = UserCacheEntry()
            // A new entry replaces any old one, so fields not set below keep the entry's defaults.
            track.trackLyric = trackLyric

            // Keyed by track id with the lyric language as secondary key; cachedAt is stamped with
            // the current time.
            trackLyric.primaryKey = track.id
            trackLyric.secondaryKey = serverLyric.lang
            trackLyric.tag = serverLyric.content
            trackLyric.cachedAt = System.currentTimeMillis()
            trackLyric.userBrief = serverLyric.uploader
            // A null translations map becomes an empty map, so extras is not left null.
            trackLyric.extras = serverLyric.translations ?: HashMap()
        } else {
            // Unlike the player and base track parts, absence here does not throw; the exception
            // is created only to be logged.
            val error = IllegalStateException("no lyric in response as expected")
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.buildTag("tag_track_load"), "TrackLyricsBuilder-> buildTrackByServerData(), failed", error)
            }
        }
    }
}
