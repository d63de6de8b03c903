/*
 * Response body for the player endpoint, wrapping one NetPlayerInfo that starts as an empty
 * instance.
 */
package com.talrabex.biz.playing.common.repo.player.net

import com.talrabex.biz.playing.common.repo.track.net.NetPlayerInfo
import com.talrabex.common.arch.net.BaseResponse

class GetPlayerInfoResponse : BaseResponse() {
    var playerInfo = NetPlayerInfo()
        set(value) {
            field = value
        }
}
