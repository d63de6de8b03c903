/*
 * Handles the player part of a track. It reports whether the track's player info is unexpired and
 * requests TRACK_PLAYER otherwise. On build it converts the server player data into player info.
 * The new info is set on the track and also handed to the PlayerInfoRepository plugin when one is
 * found.
 */
package com.talrabex.biz.playing.common.repo.track.builder

import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.common.repo.player.PlayerInfoRepository
import com.talrabex.biz.playing.common.repo.track.TrackInclude
import com.talrabex.biz.playing.common.repo.track.TrackInclude.TRACK_PLAYER
import com.talrabex.biz.playing.common.repo.track.net.GetTrackResponse
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.getString4
import com.ss.android.agilelogger.ALog

class TrackPlayerBuilder : TrackBuilder() {

    /**
     * Looked up on every call; a null result means saving is skipped.
     */
    private fun getPlayerService(): PlayerInfoRepository? {
        return UserPluginStore.getPlugin(PlayerInfoRepository::class.java)
    }

    override fun isSatisfied(track: Track): Boolean {
        // A null playerInfo gives null, which is not false, so a track without player info is
        // never satisfied.
        return track.playerInfo?.isExpired() == false
    }

    override fun collectIncludes(
        track: Track,
        wanted: Set<TrackInclude>,
        out: MutableList<TrackInclude>
    ) {
        if (TRACK_PLAYER !in wanted) {
            return
        }
        if (isSatisfied(track)) {
            return
        }
        out.add(TRACK_PLAYER)
    }

    override fun build(track: Track, response: GetTrackResponse, includes: List<TrackInclude>) {
        if (TRACK_PLAYER !in includes) {
            return
        }
        // Once requested, player data is required: its absence throws the same un-playable error
        // as a missing base track.
        val serverTrackPlayer = response.trackPlayer
            ?: throw ErrorFactory.createSimpleError(
                2000003,
                PlayingResources.string.arch_error_un_playable.getString4()
            )
        val trackInfo = serverTrackPlayer.toPlayerInfo()
        track.playerInfo = trackInfo
        // The track is updated first, so it holds the new info even when no repository plugin is
        // found.
        getPlayerService()?.savePlayerInfo(trackInfo)
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(
                LazyLogger.buildTag("tag_track_load"),
                "TrackPlayerBuilder-> buildTrackByServerData(), track: $track, playInfoId:${trackInfo.mediaId}"
            )
        }
    }
}
