/*
 * Holds a user profile as mutable fields that are filled one by one (UserInfo.appendToUser writes
 * into it) and ties it to events as a User group keyed by id.
 */
package com.talrabex.common.arch.db.entity

import com.talrabex.common.arch.net.entity.UrlInfo
import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.tea.GroupType
import java.io.Serializable

/**
 * A user's profile as the me tab and the account hold it. Equality is by id.
 */
class User : DataContext(), Serializable {
    var id: String = ""
    var nickname: String = ""
    var mediumAvatarUrl: UrlInfo = UrlInfo()
    var thumbAvatarUrl: UrlInfo = UrlInfo()
    /**
     * An empty string means the user has no artist, since isArtistUser checks only for emptiness.
     */
    var artistId: String = ""
    var secret: Boolean = false
    var followStatus: FollowStatus = FollowStatus.NONE
    var redeemStatus: Int? = null
    var redeemSuccText: String? = null
    var redeemFailText: String? = null

    override fun groupId(): String = id

    override fun groupType(): GroupType = GroupType.User

    override fun equals(other: Any?): Boolean = this === other || (other is User && other.id == id)

    override fun hashCode(): Int = id.hashCode()
}
