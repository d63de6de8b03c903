/*
 * Holds an album detail reply. Every field is nullable, and a null tracks list makes
 * AlbumQueueLoader emit no queue.
 */
package com.talrabex.biz.explore.album.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.album.AlbumEntity
import com.talrabex.common.arch.net.entity.track.NetTrack

class AlbumDetailResponse : BaseResponse() {
    var albumInfo: AlbumEntity? = null
    var tracks: List<NetTrack>? = null
    var shareUrl: String? = null
}
