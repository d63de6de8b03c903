package com.talrabex.biz.me.relation.follow.sub.base

import com.talrabex.biz.me.relation.base.UserType
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.net.entity.ArtistItemInfo

/** The follow lists' row helpers, as the pages call them: FollowListUtils does the work. */
object FollowHelper {
    /** Opens the home page of a row; ids are (user id, artist id). */
    fun openHomePage(ids: Pair<String, String>, navigator: Navigator?) = ids.toHomePage(navigator)

    fun toRelationListViewData(info: ArtistItemInfo, userId: String?, userType: UserType): FollowListViewData =
        info.toRelationListViewData(userId, userType)
}
