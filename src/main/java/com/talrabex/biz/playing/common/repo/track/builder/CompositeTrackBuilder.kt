/*
 * Coordinates the per-part builders for a track. It decides which parts must still be fetched,
 * then applies a server response to the track. collectIncludes first lets the player, lyric and
 * stats builders append their parts to the shared out list. It then adds TRACK itself when the
 * base track lacks an album id or vid. build fills the base track from the response before handing
 * that same response to each sub-builder, so they work on the filled track.
 */
package com.talrabex.biz.playing.common.repo.track.builder

import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.common.repo.track.TrackInclude
import com.talrabex.biz.playing.common.repo.track.TrackInclude.TRACK
import com.talrabex.biz.playing.common.repo.track.net.GetTrackResponse
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.net.entity.track.fillTo
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.getString4
import com.ss.android.agilelogger.ALog

class CompositeTrackBuilder : TrackBuilder() {

    /**
     * Both collectIncludes and build visit these in this order, so TRACK_PLAYER lands in out
     * before LYRIC and the stats parts, and a player failure stops lyric and stats from being
     * built.
     */
    private val builders: List<TrackBuilder> = listOf(
        TrackPlayerBuilder(),
        LyricTrackBuilder(),
        TrackStatsBuilder()
    )

    override fun isSatisfied(track: Track): Boolean {
        if (!hasAlbumAndVid(track)) {
            return false
        }
        // The track is complete only when its base data is present and every sub-builder is
        // satisfied; all stops at the first false.
        return builders.all { it.isSatisfied(track) }
    }

    override fun collectIncludes(
        track: Track,
        wanted: Set<TrackInclude>,
        out: MutableList<TrackInclude>
    ) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("tag_track_load"), "TrackBuilder-> buildServerIncludes(), track: $track")
        }
        builders.forEach {
            it.collectIncludes(track, wanted, out)
        }
        // Sub-builders run before this check, so a caller that does not want TRACK still gets
        // their missing parts added.
        if (TRACK !in wanted) {
            return
        }
        // Example: album id "a1" with an empty vid fails hasAlbumAndVid, so TRACK is appended.
        if (hasAlbumAndVid(track)) {
            return
        }
        out.add(TRACK)
    }

    override fun build(track: Track, response: GetTrackResponse, includes: List<TrackInclude>) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("tag_track_load"), "TrackBuilder-> buildTrackByServerData(), track: $track")
        }
        // A response without a track throws the un-playable error before any sub-builder runs, so
        // none of their parts are applied.
        if (TRACK in includes) {
            val serverTrack = response.track
                ?: throw ErrorFactory.createSimpleError(
                    2000003,
                    PlayingResources.string.arch_error_un_playable.getString4()
                )
            serverTrack.fillTo(track)
        }
        builders.forEach {
            it.build(track, response, includes)
        }
    }

    /**
     * Both strings must be non-empty; either one empty counts as base data missing.
     */
    private fun hasAlbumAndVid(track: Track): Boolean {
        return track.album.id.isNotEmpty() && track.vid.isNotEmpty()
    }
}
