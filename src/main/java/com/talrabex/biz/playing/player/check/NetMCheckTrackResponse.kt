/*
 * Extends BaseResponse with the server's per-track status list, which may be null.
 */
package com.talrabex.biz.playing.player.check

import com.talrabex.common.arch.net.BaseResponse

class NetMCheckTrackResponse : BaseResponse() {
    val trackStatus: List<TrackStatus>? = null
}
