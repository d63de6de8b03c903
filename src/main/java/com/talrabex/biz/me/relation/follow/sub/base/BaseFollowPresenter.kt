/*
 * Drives a paged follow list: each loaded page is merged into one cached PageData, turned into
 * FollowListItemData rows and published through main-thread LiveData together with load state and
 * whether more pages exist. A tap on a row is routed by the row's current follow status to a
 * follow or unfollow request, or the row is republished so the page can confirm. After a request
 * is sent, syncFollowState writes the row's next status into the cached page data and rebuilds the
 * list. Subclasses supply the account listener, the user type and the reaction to a user id
 * change. initialize must run first, since it stores the user id and event context and registers
 * the listener that onCleared removes.
 */
package com.talrabex.biz.me.relation.follow.sub.base

import android.text.TextUtils
import com.talrabex.biz.me.relation.base.UserType
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.db.entity.FollowStatus.Companion.nextAction
import com.talrabex.common.arch.db.entity.FollowStatus.Companion.nextFakeFollowStatus
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.merge
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.net.entity.ArtistItemInfo
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.sync.getArtistSyncService
import com.talrabex.common.arch.sync.handleStateChange
import com.talrabex.common.arch.sync.handleStateChangeV2
import com.talrabex.common.arch.sync.FollowStatusChange
import com.talrabex.common.arch.sync.getFollowService
import com.talrabex.common.arch.tea.Status
import com.talrabex.common.arch.tea.event.UserFollowCancelEvent
import com.talrabex.common.arch.tea.event.UserFollowEvent
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.logger.getLogger

abstract class BaseFollowPresenter : BaseViewModel() {
    val loadStateLiveData = MainThreadLiveData<LoadState>()
    val hasMoreLiveData = MainThreadLiveData<Boolean>()
    val followItemsLiveData = MainThreadLiveData<List<FollowListItemData>>()
    val followListViewDataLiveData = MainThreadLiveData<FollowListViewData>()
    /**
     * Null when PlayingServiceLocator has no service registered.
     */
    val playerController = PlayingServiceLocator.getService()?.getPlayQueue()
    var eventContext: EventContext? = null
        private set
    /**
     * Passed to FollowHelper for every row built in toFollowItems.
     */
    private var userId: String? = null
    /**
     * Holds every page merged so far; null until the first page arrives, which makes refreshItems,
     * updateUserStates and updateArtistStates do nothing.
     */
    private var pageData: PageData<ArtistItemInfo>? = null

    /**
     * onUserIdChanged runs before the account listener is registered, so the subclass sees the new
     * id first.
     */
    open fun initialize(userId: String, eventContext: EventContext?) {
        this.userId = userId
        this.eventContext = eventContext

        onUserIdChanged(userId)

        // onCleared removes getAccountListener() again, so subclasses must return the same
        // instance each time or the removal misses.
        AccountManager.addListener(getAccountListener())
    }

    abstract fun getAccountListener(): AccountListener

    abstract fun onUserIdChanged(userId: String)

    fun handleFollowStatus(data: FollowListViewData) {
        // followStatus is the row's current status; a tap takes its next action. A pending
        // request only republishes the data, so the page asks before cancelling it.
        when (data.followStatus.nextAction()) {
            FollowStatus.NEXT_ACTION_FOLLOW -> handleFollowRequest(data)
            FollowStatus.NEXT_ACTION_CANCEL -> handleUnfollowRequest(data)
            FollowStatus.NEXT_ACTION_CONFIRM_CANCEL -> followListViewDataLiveData.setValueOnMainThread(data)
            else -> Unit
        }
    }

    fun handleUnfollowRequest(data: FollowListViewData) {
        if (!TextUtils.isEmpty(data.userId)) {
            unfollowUser(data)
        } else if (!TextUtils.isEmpty(data.artistId)) {
            handleArtistUnfollow(data)
        }
        // Runs after either request; a row with neither id set reaches it too and is left
        // unchanged.
        syncFollowState(data)
    }

    fun handleFollowRequest(data: FollowListViewData) {
        if (!TextUtils.isEmpty(data.userId)) {
            followUser(data)
        } else if (!TextUtils.isEmpty(data.artistId)) {
            handleArtistFollow(data)
        }
        syncFollowState(data)
    }

    open fun handleArtistFollow(data: FollowListViewData) {
    }

    open fun handleArtistUnfollow(data: FollowListViewData) {
    }

    open fun followUser(data: FollowListViewData) {
        val newStatus = data.followStatus
        val id = data.userId
        // The row's current status is sent as is. Success is logged with the fixed code 1000000,
        // and failure with the error's own code.
        getFollowService()?.followUser(newStatus, id, {
            logFollowEvent(Status.SUCCESS, 1000000, data.userId)
        }, { error ->
            logFollowEvent(Status.FAIL, error.errorCode, data.userId)
        })
    }

    open fun unfollowUser(data: FollowListViewData) {
        val newStatus = data.followStatus
        val id = data.userId
        getFollowService()?.unfollowUser(newStatus, id, {
            logUnfollowEvent(Status.SUCCESS, 1000000, data.userId)
        }, { error ->
            logUnfollowEvent(Status.FAIL, error.errorCode, data.userId)
        })
    }

    // 发送关注结果日志
    private fun logFollowEvent(status: Status, errorCode: Int, id: String?) {
        UserFollowEvent(status, errorCode).apply {
            groupId = id
            groupType = GroupType.User
            // Nothing is logged when eventContext is null or yields no logger.
            this@BaseFollowPresenter.eventContext?.getLogger()?.log(this)
        }
    }

    // 发送取消关注结果日志
    private fun logUnfollowEvent(status: Status, errorCode: Int, id: String?) {
        UserFollowCancelEvent(status, errorCode).apply {
            groupId = id
            groupType = GroupType.User
            this@BaseFollowPresenter.eventContext?.getLogger()?.log(this)
        }
    }

    private fun syncFollowState(data: FollowListViewData) {
        if (!TextUtils.isEmpty(data.userId)) {
            // The elvis only gives a non-null id; the emptiness check above has already ruled out
            // null.
            val id = data.userId ?: return
            val newStatusValue = data.followStatus
            val changedList = listOf(
                Pair(id, FollowStatusChange(newStatusValue, newStatusValue.nextFakeFollowStatus(data.secret)))
            )
            updateUserStates(changedList)
        } else if (!TextUtils.isEmpty(data.artistId)) {
            val id = data.artistId ?: return
            val newStatusValue = data.followStatus
            val newStatus = newStatusValue.nextFakeFollowStatus(data.secret)
            updateArtistStates(listOf(id to newStatus))
        }

    }

    fun getCursor(): String {
        // An empty cursor marks a first-page load, which handleLoadError relies on.
        return pageData?.cursor ?: ""
    }

    fun handlePageData(pageData: PageData<ArtistItemInfo>) {
        // hasMore and the success state are published before the merged items are.
        hasMoreLiveData.setValueOnMainThread(pageData.hasMore)
        loadStateLiveData.setValueOnMainThread(LoadState.success())
        // merge is called on a possibly null receiver, so the first page is folded into no cached
        // data.
        this.pageData = this.pageData.merge(pageData)

        refreshItems()
    }

    fun handleLoadError(throwable: Throwable, cursor: String) {
        // A failed first page shows a state built from the throwable and stops paging. A failed
        // later page shows only a generic error, and rows already loaded stay.
        if (TextUtils.isEmpty(cursor)) {
            loadStateLiveData.setValueOnMainThread(throwable.toLoadState())
            hasMoreLiveData.setValueOnMainThread(false)
        } else {
            loadStateLiveData.setValueOnMainThread(LoadState.error())
        }
    }

    fun refreshItems() {
        val items = pageData?.items ?: return

        // An empty list publishes the empty state and leaves followItemsLiveData at its last
        // value.
        if (items.isEmpty()) {
            loadStateLiveData.setValueOnMainThread(LoadState.empty())
        } else {
            followItemsLiveData.setValueOnMainThread(items.toFollowItems())
        }
    }

    private fun List<ArtistItemInfo>.toFollowItems(): List<FollowListItemData> {
        return map {
            FollowListItemData(FollowHelper.toRelationListViewData(it, userId, getUserType()), getUserType())
        }
    }

    fun updateUserStates(states: List<Pair<String, FollowStatusChange>>) {
        val data = pageData ?: return
        val items = data.items ?: return
        // Only rows whose itemType is "user" qualify. For example, states [("u1", change)] with a
        // user row u1 sets that row's followStatus to change.newStatus.value and rebuilds the
        // list.
        val originUserId = items.filter { it.itemType == "user" }.map { it.user?.id }
        var changed = false
        for (pair in states) {
            if (originUserId.contains(pair.first)) {
                // Searches all rows and takes the first whose user id matches.
                val find = items.find { it.user?.id == pair.first }
                if (find != null) {
                    find.userState?.followStatus = pair.second.newStatus.value
                    changed = true
                }
            }
        }
        if (changed) {
            refreshItems()
        }
    }

    fun updateArtistStates(states: List<Pair<String, FollowStatus>>) {
        val data = pageData ?: return
        val items = data.items ?: return
        val artists = items.filter { it.itemType == "artist" }.map { it.artist }
        // handleStateChangeV2 reports whether any artist changed, and the list is rebuilt only
        // then.
        val handle = artists.handleStateChangeV2(states)
        if (!handle) return

        refreshItems()
    }

    abstract fun getUserType(): UserType

    override fun onCleared() {
        super.onCleared()
        AccountManager.removeListener(getAccountListener())
    }
}
