package com.talrabex.common.arch.net.entity.user

import com.talrabex.common.arch.db.entity.User

/**
 * The signed-in user's counts as GET /luna/me answers them (my_stats). The account's User keeps
 * no counts (the profile page reads them from the profile), so nothing of them goes into it.
 */
class UserCounts {
    var countFollowing: Int = 0
    var countFollower: Int = 0

    fun appendToUser(user: User) {
    }
}
