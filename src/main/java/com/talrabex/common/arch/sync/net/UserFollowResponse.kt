package com.talrabex.common.arch.sync.net

import com.talrabex.common.arch.net.BaseResponse

/**
 * The reply to a follow or unfollow: the user it was about and the relation now.
 */
class UserFollowResponse : BaseResponse() {
    var toUserId: String? = null
    var followStatus: Int = 0
}
