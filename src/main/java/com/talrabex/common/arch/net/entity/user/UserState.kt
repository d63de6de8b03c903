/*
 * Holds the follow status as the raw int the server sends, which defaults to NONE's value,
 * together with the block flag.
 */
package com.talrabex.common.arch.net.entity.user

import com.google.gson.annotations.SerializedName
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.net.entity.BaseInfo

/**
 * The current user's relation to another user.
 */
class UserState : BaseInfo {
    @SerializedName("follow_status")
    var followStatus: Int = FollowStatus.NONE.value
    var blockedByMe: Boolean = false
}
