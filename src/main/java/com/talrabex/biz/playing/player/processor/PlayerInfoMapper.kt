/*
 * Turns a player info result into an engine data source. It fails the stream when the result has
 * no player info or that info has expired, and it also reports that failure to ApmReporter. A
 * valid info is written back onto the track first, so later loads can reuse it.
 */
package com.talrabex.biz.playing.player.processor

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.playing.common.repo.player.PlayerInfoResult
import com.talrabex.biz.playing.player.datasource.EngineDataSource
import com.talrabex.common.arch.playable.TrackPlayable
import io.reactivex.functions.Function

class PlayerInfoMapper(
    private val playable: TrackPlayable
) : Function<PlayerInfoResult, EngineDataSource> {
    override fun apply(result: PlayerInfoResult): EngineDataSource {
        val playerInfo = result.playerInfo
        if (playerInfo == null || playerInfo.isExpired()) {
            throw (IllegalStateException("playerInfo is null or expired, track: ${playable}")
                .apply { ApmReporter.reportException(this) })
        }
        playable.track.playerInfo = playerInfo
        return EngineDataSource(playable, playerInfo, result.status)
    }
}
