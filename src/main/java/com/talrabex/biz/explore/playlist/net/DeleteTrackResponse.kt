/*
 * Result of deleteTrackFromPlaylist: the playlist id, the removed track ids and a cover UrlInfo,
 * all with empty defaults.
 */
package com.talrabex.biz.explore.playlist.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.UrlInfo

class DeleteTrackResponse : BaseResponse() {
    var coverUri: UrlInfo = UrlInfo()

    var deleteTrackIds: ArrayList<String> = arrayListOf()

    var playlistId: String = ""
}
