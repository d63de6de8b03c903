/*
 * Builds playback parameters from a player info the caller already holds, with no loading. call
 * delegates to loadFromCache, which pairs that info with the FROM_CACHE status, the quality given
 * first in the constructor and a start time taken from PlaybackEntitlement for the playable.
 */
package com.talrabex.biz.playing.player.processor

import com.talrabex.biz.playing.common.repo.player.PlayerInfoStatus
import com.talrabex.biz.playing.player.entitlement.PlaybackEntitlement
import com.talrabex.common.arch.db.entity.VideoPlayInfo
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.media_player.processor.PipelineInput
import com.talrabex.common.player.quality.Quality
import java.util.concurrent.Callable

class CacheLoadCallable(
    private val quality: Quality,
    private val playable: TrackPlayable,
    private val playQuality: Quality,
    private val input: PipelineInput,
    private val playerInfo: VideoPlayInfo
) : Callable<PlayerInfoParams> {

    override fun call(): PlayerInfoParams {
        return loadFromCache()
    }

    fun loadFromCache(): PlayerInfoParams {
        return PlayerInfoParams(
            playerInfo,
            PlayerInfoStatus.FROM_CACHE,
            quality,
            PlaybackEntitlement.getPlayStartTime(playable)
        )
    }
}
