/*
 * Response payload holding a device status, optional boost settings, a location and an invite
 * code; location and invite code start as empty defaults, while boostSetting stays null unless
 * set.
 */
package com.talrabex.biz.main.launch

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.util.AppChannel
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.util.DebugUtils

class GetLaunchResponse: BaseResponse() {
    // 3 on the devqa channel unless debug mode is on, otherwise 0
    var deviceStatus: Int = if (AppInfoHolder.appChannel == AppChannel.getDevqa() && !DebugUtils.isDebug()) {
        3
    } else {
        0
    }

    var boostSetting: BoostSetting? = null

    var location: LocationInfo = LocationInfo()

    var inviteCode: String = ""

}
