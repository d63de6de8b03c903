package com.talrabex.biz.me.tab.profile.net

import com.talrabex.common.arch.db.entity.User

/**
 * A user's follow counts as the profile shows them, and (in /luna/me's redeem_freevip_info) the
 * free-VIP redeem result. The account's User keeps no counts: appending copies the redeem result.
 */
class UserStats {
    var countFollowing: Int = 0
    var countFollower: Int = 0
    var redeemStatus: Int? = null
    var redeemSuccText: String? = null
    var redeemFailText: String? = null

    fun appendToUser(user: User) {
        user.redeemStatus = redeemStatus
        user.redeemSuccText = redeemSuccText
        user.redeemFailText = redeemFailText
    }
}
