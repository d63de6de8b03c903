/*
 * Presenter for the list of accounts a user follows, built on BaseFollowPresenter. initialize
 * registers one listener with the follow service and one with the artist sync service, an account
 * switch registers them again, and onCleared removes them. onUserIdChanged fetches a page of
 * followings at the base class's current cursor and hands results or errors to the base class
 * handlers. Artist follow and unfollow go through the artist sync service and log a collect or
 * cancel-collect event when an event context is present. Most methods and callbacks first call
 * PatchProxy.proxy with the shared changeQuickRedirect field and return early when it reports the
 * call as supported.
 */
package com.talrabex.biz.me.relation.follow.sub.page

import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.sync.FollowStatusChange
import com.talrabex.biz.me.relation.base.UserType
import com.talrabex.biz.me.relation.follow.sub.base.BaseFollowPresenter
import com.talrabex.biz.me.relation.follow.sub.base.FollowListViewData
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.sync.getArtistSyncService
import com.talrabex.common.arch.sync.handleStateChange
import com.talrabex.common.arch.sync.handleStateChangeV2
import com.talrabex.common.arch.sync.getFollowService
import com.talrabex.common.arch.tea.Status
import com.talrabex.common.arch.tea.event.GroupCancelCollectEvent
import com.talrabex.common.arch.tea.event.GroupCollectEvent
import com.talrabex.common.player.ext.observeOnPlayer
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.logger.getLogger

class FollowingPagePresenter : BaseFollowPresenter() {

    /**
     * Passes follow-state changes from the follow service, as id and change pairs, to
     * updateUserStates so shown rows follow changes made elsewhere.
     */
    private val syncStateListener = object : StateListener<FollowStatusChange> {
        override fun onStatesChanged(states: List<Pair<String, FollowStatusChange>>) {
            if (PatchProxy.proxy(arrayOf(states), this, changeQuickRedirect, false, 5573).isSupported) return
            updateUserStates(states)
        }
    }

    /**
     * Passes artist follow states from the artist sync service to updateArtistStates.
     */
    private val followStatusListener = object : StateListener<FollowStatus> {
        override fun onStatesChanged(states: List<Pair<String, FollowStatus>>) {
            if (PatchProxy.proxy(arrayOf(states), this, changeQuickRedirect, false, 5572).isSupported) return
            updateArtistStates(states)
        }
    }

    /**
     * Given to the base class through getAccountListener; onStateChanged does nothing past the
     * proxy check, while onAccountChanged registers both sync listeners again with the services
     * returned at that moment.
     */
    private val accountListener = object : AccountListener {
        override fun onStateChanged(state: AccountState) {
            if (PatchProxy.proxy(arrayOf(state), this, changeQuickRedirect, false, 5571).isSupported) return
        }

        override fun onAccountChanged(account: Account) {
            if (PatchProxy.proxy(arrayOf(account), this, changeQuickRedirect, false, 5570).isSupported) return
            val userFollowSync = getFollowService()
            userFollowSync?.addListener(syncStateListener)
            val artistCollectSync = getArtistSyncService()
            artistCollectSync?.addListener(followStatusListener)
        }
    }

    override fun getAccountListener() = accountListener

    /**
     * The base setup runs before subscribing; a null service skips only its own listener.
     */
    override fun initialize(userId: String, eventContext: EventContext?) {
        if (PatchProxy.proxy(arrayOf(userId, eventContext), this, changeQuickRedirect, false, 5584).isSupported) return
        super.initialize(userId, eventContext)
        val userFollowSync = getFollowService()
        userFollowSync?.addListener(syncStateListener)
        val artistCollectSync = getArtistSyncService()
        artistCollectSync?.addListener(followStatusListener)
    }

    override fun onUserIdChanged(userId: String) {
        if (PatchProxy.proxy(arrayOf(userId), this, changeQuickRedirect, false, 5582).isSupported) return
        // The loading state is set only when the cursor is null or empty, so requests made with a
        // non-empty cursor load without it.
        if (TextUtils.isEmpty(getCursor())) {
            loadStateLiveData.setValueOnMainThread(LoadState.loading)
        }
        val userFollowSync = getFollowService()
        // The cursor is read here for the request; with a null follow service no request is made
        // and nothing further happens.
        val followObservable = userFollowSync?.fetchFollowing(userId, getCursor())
        if (followObservable != null) {
            // Results pass through observeOnPlayer with the presenter's playerController before
            // either handler runs.
            val observable = followObservable.observeOnPlayer(playerController)
            val disposable = observable?.subscribe({
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 5568).isSupported) return@subscribe
                handlePageData(it)
            }, {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 5569).isSupported) return@subscribe
                // getCursor is read again when the error arrives and passed with the throwable to
                // the base error handler.
                handleLoadError(it, getCursor())
            })
            // The subscription is handed to this presenter through addTo.
            disposable?.addTo(this)
        }
    }

    override fun handleArtistFollow(data: FollowListViewData) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 5578).isSupported) return
        val artistSyncService = getArtistSyncService()
        // With a null artist service no follow request is sent and no event is logged.
        artistSyncService?.followArtist(
            data.artistId,
            successAction = {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5566).isSupported) return@followArtist
                eventContext?.let {
                    // On success a collect event with Status.SUCCESS and the fixed code shown is
                    // logged; nothing is logged when eventContext or its logger is null.
                    val logger = it.getLogger()
                    logger?.log(
                        GroupCollectEvent(
                            Status.SUCCESS,
                            1000000
                        ).apply {
                            groupId = data.artistId
                            groupType = GroupType.Artist
                        })
                }
            },
            errorAction = { error ->
                if (PatchProxy.proxy(arrayOf(error), this, changeQuickRedirect, false, 5567).isSupported) return@followArtist
                eventContext?.let {
                    // On failure the same event type carries Status.FAIL and the error's own
                    // errorCode, still tagged with the artist id as an Artist group.
                    val logger = it.getLogger()
                    logger?.log(
                        GroupCollectEvent(
                            Status.FAIL,
                            error.errorCode
                        ).apply {
                            groupId = data.artistId
                            groupType = GroupType.Artist
                        })
                }
            })
    }

    override fun handleArtistUnfollow(data: FollowListViewData) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 5583).isSupported) return
        val artistSyncService = getArtistSyncService()
        // Works like handleArtistFollow, but calls unfollowArtist and logs GroupCancelCollectEvent
        // for both outcomes.
        artistSyncService?.unfollowArtist(
            data.artistId,
            successAction = {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5564).isSupported) return@unfollowArtist
                eventContext?.let {
                    val logger = it.getLogger()
                    logger?.log(
                        GroupCancelCollectEvent(
                            Status.SUCCESS,
                            1000000
                        ).apply {
                            // The event is tied to the artist by its id and the Artist group type,
                            // as in the failure branch below.
                            groupId = data.artistId
                            groupType = GroupType.Artist
                        })
                }
            },
            errorAction = { error ->
                if (PatchProxy.proxy(arrayOf(error), this, changeQuickRedirect, false, 5565).isSupported) return@unfollowArtist
                eventContext?.let {
                    val logger = it.getLogger()
                    logger?.log(
                        GroupCancelCollectEvent(
                            Status.FAIL,
                            error.errorCode
                        ).apply {
                            groupId = data.artistId
                            groupType = GroupType.Artist
                        })
                }
            })
    }

    override fun getUserType() = UserType.FOLLOWING

    /**
     * Base cleanup runs first, then both listeners are removed so the sync services stop calling
     * updateUserStates and updateArtistStates on this cleared presenter.
     */
    override fun onCleared() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5575).isSupported) return
        super.onCleared()
        val userFollowSync = getFollowService()
        userFollowSync?.removeListener(syncStateListener)
        val artistCollectSync = getArtistSyncService()
        artistCollectSync?.removeListener(followStatusListener)
    }

    companion object {
        /**
         * Static field passed to every PatchProxy.proxy call in this class and its listener
         * objects.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
