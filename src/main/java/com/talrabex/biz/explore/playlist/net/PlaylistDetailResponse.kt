/*
 * One page of a playlist's detail: the PlaylistInfo, its NetTrack list, and nextCursor with
 * hasMore for fetching the following page.
 */
package com.talrabex.biz.explore.playlist.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.playlist.PlaylistInfo
import com.talrabex.common.arch.net.entity.track.NetTrack

class PlaylistDetailResponse : BaseResponse() {
    var playlist: PlaylistInfo = PlaylistInfo()

    var tracks: ArrayList<NetTrack> = arrayListOf()

    var nextCursor: String = ""

    var hasMore: Boolean = false
}
