/*
 * Follows and unfollows users through the registered UserFollowSync service and reports analytics
 * events for each outcome. Artist users are reported as group collect or cancel-collect events
 * with the artist id. This applies unless their event context comes from one of the pages checked
 * by isFromExcludedPage; everyone else gets plain follow events. handleFollowStateChange applies
 * incoming follow status changes to an artist list and adjusts each artist's collected count.
 * UserFollowHelper forwards to these functions.
 */
package com.talrabex.common.arch.sync

import android.text.TextUtils
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.db.entity.User
import com.talrabex.common.arch.db.entity.isArtistUser
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.tea.PageRegistry
import com.talrabex.common.arch.tea.Status
import com.talrabex.common.arch.tea.event.GroupCancelCollectEvent
import com.talrabex.common.arch.tea.event.GroupCollectEvent
import com.talrabex.common.arch.tea.event.UserFollowCancelEvent
import com.talrabex.common.arch.tea.event.UserFollowEvent
import com.talrabex.common.sync.SyncServiceManager
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.logger.logger

fun getFollowService(): UserFollowSync? {
    return SyncServiceManager.getSyncService(UserFollowSync::class.java)
}

/**
 * The user's current followStatus and id go to followOrRetry. On each outcome the caller's
 * callback runs first, then the event is logged. With no service registered, neither runs.
 */
fun User.followWithBlockCheck(
        followSuccessCallback: (() -> Unit)? = null,
        followFailedCallback: ((BaseLunaError) -> Unit)? = null
) {
    getFollowService()?.followOrRetry(followStatus, id, {
        followSuccessCallback?.invoke()
        dispatchFollowEvent(this@followWithBlockCheck, Status.SUCCESS, 1000000)
    }, {
        followFailedCallback?.invoke(it)
        dispatchFollowEvent(this@followWithBlockCheck, Status.FAIL, it.errorCode)
    })
}

/**
 * A null event context counts as not excluded, so an artist user without one is still reported as
 * a group collect event.
 */
private fun dispatchFollowEvent(user: User, status: Status, errorCode: Int) {
    // 歌手用户且不是来自指定页面时，按歌手收藏上报
    if (user.isArtistUser() && !user.eventContext?.from.isFromExcludedPage()) {
        user.logger()?.log(GroupCollectEvent(status, errorCode).apply {
            groupType = GroupType.Artist
            groupId = user.artistId
        })
    } else {
        user.logger()?.log(UserFollowEvent(status, errorCode))
    }
}

fun User.unFollow(
        cancelFollowSuccessCallback: (() -> Unit)? = null,
        cancelFollowFailedCallback: ((BaseLunaError) -> Unit)? = null
) {
    // Mirrors followWithBlockCheck: the caller's callback runs before the cancel event is
    // dispatched.
    getFollowService()?.unfollowUser(followStatus, id, {
        cancelFollowSuccessCallback?.invoke()
        dispatchUnFollowEvent(this@unFollow, Status.SUCCESS, 1000000)
    }, {
        cancelFollowFailedCallback?.invoke(it)
        dispatchUnFollowEvent(this@unFollow, Status.FAIL, it.errorCode)
    })
}

private fun dispatchUnFollowEvent(user: User, status: Status, errorCode: Int) {
    if (user.isArtistUser() && !user.eventContext?.from.isFromExcludedPage()) {
        user.logger()?.log(GroupCancelCollectEvent(status, errorCode).apply {
            groupType = GroupType.Artist
            groupId = user.artistId
        })
    } else {
        user.logger()?.log(UserFollowCancelEvent(status, errorCode))
    }
}

// 来源页面是否在这几个页面之中
fun EventContext?.isFromExcludedPage(): Boolean {
    // A null context is never treated as coming from an excluded page.
    return if (this == null) {
        false
    } else {
        val page = this.page.name
        // TextUtils.equals compares the page names and returns true when both are null.
        return TextUtils.equals(page, PageRegistry.trackRecoComment.name)
                || TextUtils.equals(page, PageRegistry.playlist.name)
                || TextUtils.equals(page, PageRegistry.fansList.name)
                || TextUtils.equals(page, PageRegistry.followingList.name)
    }
}

/**
 * Returns true if any change id matched an artist, even when that artist's status was already
 * equal and nothing changed. For each change, only the first artist whose userInfo id matches is
 * updated. Artists with null userInfo never match.
 */
fun List<Artist>.handleFollowStateChange(
        states: List<Pair<String, FollowStatusChange>>
): Boolean {
    var result = false
    states.forEach { changePair ->
        val artist = find { it.userInfo?.id == changePair.first }
        if (artist != null) {
            result = true
            val newFollowStatus = changePair.second.newStatus.value
            if (artist.myArtistState.followStatus != newFollowStatus) {
                // FOLLOWING and FOLLOW_EACH_OTHER count as following. For example, FOLLOWING to
                // NONE lowers countCollected by one, and FOLLOWER to FOLLOW_EACH_OTHER raises it
                // by one. FOLLOWING to FOLLOW_EACH_OTHER changes only the status.
                val wasFollowing = artist.myArtistState.followStatus == FollowStatus.FOLLOWING.value ||
                        artist.myArtistState.followStatus == FollowStatus.FOLLOW_EACH_OTHER.value
                artist.myArtistState.followStatus = newFollowStatus
                //~ 取消关注
                if (wasFollowing && (newFollowStatus == FollowStatus.NONE.value ||
                        newFollowStatus == FollowStatus.FOLLOWER.value)) {
                    artist.artistStats.countCollected = artist.artistStats.countCollected - 1
                } else if (!wasFollowing && (newFollowStatus == FollowStatus.FOLLOWING.value ||
                        newFollowStatus == FollowStatus.FOLLOW_EACH_OTHER.value)) {
                    //~ 关注
                    artist.artistStats.countCollected = artist.artistStats.countCollected + 1
                }
            }
        }
    }
    return result
}

/** The follow helpers under the object name their callers use. */
object UserFollowHelper {
    /**
     * Fully qualified so the call reaches the top-level function rather than this member.
     */
    fun getFollowService(): UserFollowSync? = com.talrabex.common.arch.sync.getFollowService()

    fun isFromExcludedPage(eventContext: EventContext?): Boolean = eventContext.isFromExcludedPage()

    fun handleFollowStateChange(artists: List<Artist>, states: List<Pair<String, FollowStatusChange>>): Boolean =
        artists.handleFollowStateChange(states)
}
