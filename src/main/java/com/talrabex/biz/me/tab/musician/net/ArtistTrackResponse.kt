/*
 * A response holding a list of tracks, plus a more-pages flag and a next cursor.
 */
package com.talrabex.biz.me.tab.musician.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.track.NetTrack

class ArtistTrackResponse : BaseResponse() {
    var tracks: List<NetTrack>? = null
    var hasMore: Boolean = false
    var nextCursor: String? = null
}
