/*
 * Supplies the engine extras for one track: it reads the track's play quality and start time, then
 * fills a new map through putCommonDataSourceForEngine together with the player info and its
 * status.
 */
package com.talrabex.biz.playing.player.datasource

import com.talrabex.biz.playing.common.repo.player.PlayerInfoStatus
import com.talrabex.biz.playing.player.entitlement.getPlayQuality
import com.talrabex.biz.playing.player.entitlement.getPlayStartTime
import com.talrabex.common.arch.db.entity.VideoPlayInfo
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.media_player.playback.ExtrasProvider

class EngineDataSource(
    private val trackPlayable: TrackPlayable,
    private val playerInfo: VideoPlayInfo,
    private val playerInfoStatus: PlayerInfoStatus
) : ExtrasProvider {

    /**
     * A fresh map is built on every call, so quality and start time are read again each time
     * extras are requested.
     */
    override fun getExtras(): Map<String, Any> {
        val extras = HashMap<String, Any>()
        val configQuality = getPlayQuality(trackPlayable)
        extras.putCommonDataSourceForEngine(
            playerInfo,
            playerInfoStatus,
            configQuality,
            getPlayStartTime(trackPlayable)
        )
        return extras
    }

    companion object
}
