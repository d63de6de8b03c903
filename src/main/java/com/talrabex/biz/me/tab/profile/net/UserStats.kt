package com.talrabex.biz.me.tab.profile.net

import com.talrabex.common.arch.db.entity.User

/**
 * A user's follow counts as the profile shows them. The account's User keeps no counts, so
 * appending them to it changes nothing.
 */
class UserStats {
    var countFollowing: Int = 0
    var countFollower: Int = 0

    fun appendToUser(user: User) {
    }
}
