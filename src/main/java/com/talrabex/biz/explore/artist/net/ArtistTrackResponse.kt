/*
 * Carries one page of an artist's tracks plus the cursor and flag for the next page.
 */
package com.talrabex.biz.explore.artist.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.track.NetTrack

class ArtistTrackResponse : BaseResponse() {
    var tracks: List<NetTrack>? = null
    var hasMore = false
    var nextCursor: String? = null
}
