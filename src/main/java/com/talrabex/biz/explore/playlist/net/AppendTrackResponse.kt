/*
 * Result of appending tracks to a playlist: its id, the appended track ids and a cover.
 */
package com.talrabex.biz.explore.playlist.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.UrlInfo

class AppendTrackResponse : BaseResponse() {
    var urlCover = UrlInfo()

    var appendedTracks: ArrayList<String> = arrayListOf()

    var playlistId: String = ""
}
