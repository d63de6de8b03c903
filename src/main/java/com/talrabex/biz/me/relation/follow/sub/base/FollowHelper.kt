package com.talrabex.biz.me.relation.follow.sub.base

import com.talrabex.biz.me.R
import com.talrabex.biz.me.relation.base.UserType
import com.talrabex.biz.me.tab.HomePageFragment
import com.talrabex.biz.me.tab.profile.FollowViewState
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.navigation.Navigator2
import com.talrabex.common.arch.net.entity.ArtistItemInfo

object FollowHelper {
    /** Opens the home page of the user (first) or, for a musician, of the artist (second). */
    fun openHomePage(ids: Pair<String, String>, navigator: Navigator2?) {
        val nav = navigator ?: return
        HomePageFragment.navigateToHomePage(nav, ids.first, ids.second)
    }

    /**
     * A row of the following or fans list of userId: the user (or artist), its follow state with
     * the current user, and the follow button that state shows; the current user's own row has
     * no button.
     */
    fun toRelationListViewData(info: ArtistItemInfo, userId: String?, userType: UserType): FollowListViewData {
        val user = info.user
        val status = FollowStatus.fromValue(info.userState?.followStatus ?: user?.userState?.followStatus ?: 0)
        val label = when (status) {
            FollowStatus.NONE -> FollowViewState.NONE
            FollowStatus.FOLLOWING -> FollowViewState.FOLLOWING
            FollowStatus.FOLLOWER -> FollowViewState.FOLLOWER
            FollowStatus.FOLLOW_EACH_OTHER -> FollowViewState.FOLLOW_EACH_OTHER
            FollowStatus.FOLLOW_REQUEST -> FollowViewState.FOLLOW_REQUESTING
            FollowStatus.FOLLOW_EACH_OTHER_REQUEST -> FollowViewState.FOLLOW_EACH_OTHER_REQUESTING
        }
        val followed = status == FollowStatus.FOLLOWING || status == FollowStatus.FOLLOW_EACH_OTHER
        val id = user?.id ?: ""
        return FollowListViewData(
            artistId = user?.artistId ?: info.artist.id,
            followBtnEnable = id != AccountManager.getUserId(),
            followStatus = status,
            followBtnContent = label.content,
            followBtnBgRes = if (followed) R.drawable.me_user_profile_followed_bg else R.drawable.me_user_profile_follow_bg,
            id = id,
            nickName = user?.nickname ?: info.artist.name,
            avatar = user?.thumbAvatarUrl?.urls?.firstOrNull() ?: "",
            secret = user?.secret ?: false
        )
    }
}
