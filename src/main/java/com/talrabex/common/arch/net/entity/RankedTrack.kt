/*
 * Pairs rank data with a network track and turns both into a RequestContext. Missing or unparsable
 * parts fall back to defaults instead of failing.
 */
package com.talrabex.common.arch.net.entity

import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.net.RequestContext
import com.talrabex.common.arch.net.entity.track.NetTrack
import com.talrabex.common.arch.net.entity.track.toTrack

class RankedTrack : BaseInfo {
    var rank: RankInfo? = null
    var track: NetTrack? = null

    // 直接转为 相对应的类型
    fun toRankedTrack(): RequestContext {
        val requestContext = RequestContext()
        requestContext.retryCount = rank?.rankDelta?.toIntOrNull() ?: 0
        // If rank or rankType is null, the tag becomes an empty string.
        requestContext.tag = rank?.rankType ?: ""
        // A missing track falls back to a new empty Track, so the context's track is never null
        // here.
        val track: Track = track?.toTrack() ?: Track()
        requestContext.track = track
        return requestContext
    }
}
