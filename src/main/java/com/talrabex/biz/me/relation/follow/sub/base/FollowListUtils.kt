/*
 * Builds the row data for a follow list from an ArtistItemInfo, which holds either a user or an
 * artist as chosen by itemType, and opens a home page from a pair of ids. The property extensions
 * pick each field by itemType: "user" items read user and userState, and "artist" items read
 * artist and its userInfo, with the artist's own name and avatar used when the user brief lacks
 * them. toRelationListViewData joins these with the login state and a FollowStatus decoded from
 * the raw code, and that code also selects the button text and background.
 */
package com.talrabex.biz.me.relation.follow.sub.base

import android.text.TextUtils
import com.talrabex.biz.explore.ExploreServiceHolder.exploreService
import com.talrabex.biz.me.R
import com.talrabex.biz.me.MeServiceHolder.meService
import com.talrabex.biz.me.relation.base.UserType
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.net.entity.ArtistItemInfo
import com.talrabex.common.arch.net.entity.url.CropSquare100Builder
import com.talrabex.common.arch.net.entity.user.UserBrief
import com.talrabex.common.util.ext.getString

internal fun ArtistItemInfo.toRelationListViewData(targetUserId: String?, userType: UserType): FollowListViewData {
    val followStatusCode = this.followStatus
    val userId = this.userId ?: ""
    val artistId = this.artistId
    val nickName = this.nickName
    val avatar = this.avatar ?: ""
    // A missing secret flag, such as for an unknown itemType, counts as not secret.
    val secret = getSecret() ?: false

    // The follow button is disabled on the logged-in user's own entry
    val followBtnEnable = if (AccountManager.isLoggedIn()) {
        val loginUserId = AccountManager.userId
        // A row whose userId is null still compares unequal here, so its button stays enabled.
        loginUserId != this.userId
    } else {
        true
    }
    val status = FollowStatus.fromValue(followStatusCode)
    // The text also depends on whose list is shown and on its type, while the background depends
    // only on the status code.
    val followBtnContent = getFollowButtonText(followStatusCode, targetUserId, userType)
    val followBtnBgRes = getFollowButtonBackground(followStatusCode)

    return FollowListViewData(
        artistId, followBtnEnable, status, followBtnContent,
        followBtnBgRes, userId, nickName, avatar, secret
    )
}

internal val ArtistItemInfo.userId: String?
    get() {
        // Any itemType other than "user" or "artist" yields null, so userId, secret and nickname
        // fall back to their defaults.
        return getUserInfo()?.id
    }

internal fun ArtistItemInfo.getSecret(): Boolean? {
    return getUserInfo()?.secret
}

internal val ArtistItemInfo.artistId: String
    get() {
        return when (itemType) {
            "user" -> user?.artistId ?: ""
            "artist" -> artist.id
            else -> ""
        }
    }


internal val ArtistItemInfo.nickName: String
    get() {
        val brief = getUserInfo()
        val name = brief?.nickname
        // For "user" items an empty nickname stays empty; only "artist" items fall back to
        // artist.name.
        return if (TextUtils.isEmpty(name) && itemType == "artist") {
            artist.name
        } else {
            name ?: ""
        }
    }

internal val ArtistItemInfo.avatar: String?
    get() {
        val brief = getUserInfo()
        val avatarUrl = brief?.mediumAvatarUrl?.urls?.firstOrNull()
        // The artist fallback is a 100-pixel square crop of urlAvatar and can be null, which is
        // why this property is nullable, while the user path never returns null.
        return if (TextUtils.isEmpty(avatarUrl) && itemType == "artist") {
            artist?.urlAvatar?.getFormatUri(CropSquare100Builder())
        } else {
            avatarUrl ?: ""
        }
    }

internal val ArtistItemInfo.followStatus: Int
    get() {
        // Any missing state, or an unknown itemType, reads as the NONE code.
        return when (itemType) {
            "artist" -> artist?.state?.followStatus ?: FollowStatus.NONE.value
            "user" -> userState?.followStatus ?: FollowStatus.NONE.value
            else -> FollowStatus.NONE.value
        }
    }

internal fun ArtistItemInfo.getUserInfo(): UserBrief? {
    return when (itemType) {
        "user" -> user
        "artist" -> artist.userInfo
        else -> null
    }
}

private fun getFollowButtonText(
    followStatusCode: Int,
    targetUserId: String?,
    userType: UserType
): String {
    // True only when the list belongs to the logged-in viewer; an empty or null targetUserId never
    // counts, even if the viewer has no id.
    val isCurrentUser = !TextUtils.isEmpty(targetUserId) && TextUtils.equals(AccountManager.userId, targetUserId)
    val status = FollowStatus.fromValue(followStatusCode)

    // This when has no else branch and returns a value, so it must cover every FollowStatus value;
    // adding a status needs a branch here and in getFollowButtonBackground.
    return when (status) {
        FollowStatus.NONE -> {
            // Example: on the viewer's own follower list an entry with status NONE reads "follow
            // back", but on any following list, or on another user's list, it reads "follow".
            if (userType == UserType.FOLLOWING) {
                getString(R.string.me_follow_button_follow)
            } else {
                if (isCurrentUser) {
                    getString(R.string.me_follow_button_follow_back)
                } else {
                    getString(R.string.me_follow_button_follow)
                }
            }
        }
        FollowStatus.FOLLOWER -> {
            getString(R.string.me_follow_button_follow_back)
        }
        FollowStatus.FOLLOWING -> {
            getString(R.string.me_follow_button_followed)
        }
        FollowStatus.FOLLOW_EACH_OTHER -> {
            getString(R.string.me_follow_button_follow_each)
        }
        FollowStatus.FOLLOW_REQUEST, FollowStatus.FOLLOW_EACH_OTHER_REQUEST -> {
            getString(R.string.me_follow_button_follow_requesting)
        }
    }
}


private fun getFollowButtonBackground(followStatusCode: Int): Int {
    val status = FollowStatus.fromValue(followStatusCode)
    return when (status) {
        // NONE and FOLLOWER, where the viewer does not yet follow, get the purple background; all
        // other statuses get the base7_r4 one.
        FollowStatus.NONE, FollowStatus.FOLLOWER -> {
            R.drawable.me_btn_bg_common_purple
        }
        FollowStatus.FOLLOWING, FollowStatus.FOLLOW_EACH_OTHER,
        FollowStatus.FOLLOW_REQUEST, FollowStatus.FOLLOW_EACH_OTHER_REQUEST -> {
            R.drawable.me_btn_bg_common_base7_r4
        }
    }
}

/**
 * first is the user id and second the artist id, as the pages' callees take them (the locals
 * below are named the other way): with both the artist's home page opens, with only the first the
 * user's home page, with only the second the radio page, and with neither nothing happens. The !!
 * cannot throw because isEmpty is true for null.
 */
internal fun Pair<String?, String?>.toHomePage(navigator: Navigator?) {
    val artistId = first
    val userId = second
    // A null navigator, or a null meService or exploreService, makes the call do nothing without
    // any error.
    navigator?.run {
        if (!TextUtils.isEmpty(artistId)) {
            if (!TextUtils.isEmpty(userId)) {
                meService?.openArtistHomePage(this, artistId!!, userId!!)
            } else {
                meService?.openHomePage(this, artistId!!)
            }
        } else if (!TextUtils.isEmpty(userId)) {
            exploreService?.openRadioPage(this, userId!!)
        }
    }
}
