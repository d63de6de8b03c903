/*
 * Unwraps playerInfo for an Rx map. If playerInfo is null, !! throws, and map delivers that
 * exception as onError.
 */
package com.talrabex.biz.playing.download

import com.talrabex.biz.playing.common.repo.player.PlayerInfoResult
import com.talrabex.common.arch.db.entity.VideoPlayInfo
import io.reactivex.functions.Function

object PlayerInfoMapper : Function<PlayerInfoResult, VideoPlayInfo> {
    override fun apply(r: PlayerInfoResult): VideoPlayInfo {
        return r.playerInfo!!
    }
}
