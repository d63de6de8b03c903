/*
 * Copies the signed-in account's answer into a User through appendToUser, which overwrites its
 * identity, avatar and secret fields and leaves its follow and redeem fields alone.
 */
package com.talrabex.common.arch.net.entity.user

import com.talrabex.common.arch.db.entity.User
import com.talrabex.common.arch.net.entity.UrlInfo

/**
 * The signed-in user's account fields as GET /luna/me answers them (my_info).
 */
class UserInfo {
    var id: String = ""
    var nickname: String = ""
    var mediumAvatarUrl: UrlInfo = UrlInfo()
    var thumbAvatarUrl: UrlInfo = UrlInfo()
    var artistId: String? = null
    var secret: Boolean = false

    fun appendToUser(user: User) {
        user.id = id
        user.nickname = nickname
        user.mediumAvatarUrl = mediumAvatarUrl
        user.thumbAvatarUrl = thumbAvatarUrl
        // A null artistId becomes empty, which User.isArtistUser reads as not an artist.
        user.artistId = artistId ?: ""
        user.secret = secret
    }
}
