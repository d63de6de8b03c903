/*
 * Carries a track id with playedMills and duration, plus the PARA_PLAYED_TRACKS key constant.
 */
package com.talrabex.biz.playing.net

import com.talrabex.common.arch.net.entity.BaseInfo

class PlayedTrackReport(
    var playedMills: Int,
    var trackId: String,
    var duration: Int
) : BaseInfo {
    companion object {
        const val PARA_PLAYED_TRACKS = "played_tracks"
    }
}
