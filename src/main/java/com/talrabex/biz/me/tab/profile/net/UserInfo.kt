package com.talrabex.biz.me.tab.profile.net

import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.db.entity.User
import com.talrabex.common.arch.net.entity.UrlInfo

/**
 * A user's profile as the profile header shows it (GET /luna/me's my_profile, or another user's
 * profile).
 */
class UserInfo {
    var id: String = ""
    var nickname: String = ""
    var userName: String = ""
    var signature: String = ""
    var mediumAvatarUrl: UrlInfo = UrlInfo()
    var largerAvatarUrl: UrlInfo = UrlInfo()
    var artistId: String = ""
    /** A private account: its profile shows no signature, tags or follow button to others. */
    var secret: Boolean = false
    var followStatus: Int = 0
    var stats: UserStats = UserStats()

    fun toUser(): User = User().also {
        it.id = id
        it.nickname = nickname
        it.mediumAvatarUrl = mediumAvatarUrl
        it.thumbAvatarUrl = mediumAvatarUrl
        it.artistId = artistId
        it.secret = secret
        it.followStatus = FollowStatus.fromValue(followStatus)
    }
}
