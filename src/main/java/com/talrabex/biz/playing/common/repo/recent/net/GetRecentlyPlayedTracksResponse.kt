/*
 * Holds one page of the recently played list from the server: its tracks, a cursor for the next
 * page, a total count and a more-pages flag.
 */
package com.talrabex.biz.playing.common.repo.recent.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.track.NetTrack

class GetRecentlyPlayedTracksResponse : BaseResponse() {
    var tracks: ArrayList<NetTrack> = ArrayList()
        set(value) {
            field = value
        }

    var nextCursor: String? = null
    var totalNum = 0
    val hasMore = false
}
