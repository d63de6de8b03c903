/*
 * Loads a user's followers page by page from the follow service and keeps the rows in step with
 * follow-state changes. A state listener passes each batch of changes to updateUserStates. It is
 * registered in initialize, registered again whenever the account changes, and removed once in
 * onCleared. Each onUserIdChanged fetches from the current cursor, observes the result on the
 * player controller, and hands pages or errors to the base presenter.
 */
package com.talrabex.biz.me.relation.follow.sub.page

import android.text.TextUtils

import com.talrabex.biz.me.relation.base.UserType
import com.talrabex.biz.me.relation.follow.sub.base.BaseFollowPresenter
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.net.entity.ArtistItemInfo
import com.talrabex.common.arch.sync.getFollowService
import com.talrabex.common.player.ext.observeOnPlayer
import com.talrabex.common.sync.StateListener
import com.talrabex.common.arch.sync.FollowStatusChange
import com.talrabex.common.tea.EventContext

import io.reactivex.functions.Consumer

class FansSubPageViewModel : BaseFollowPresenter() {
    private val stateListener = object : StateListener<FollowStatusChange> {
        override fun onStatesChanged(idList: List<Pair<String, FollowStatusChange>>) {
            updateUserStates(idList)
        }
    }

    private val accountListener = object : AccountListener {
        override fun onStateChanged(accountState: AccountState) {
        }

        override fun onAccountChanged(account: Account) {
            // Registers the same stateListener again after an account switch; onCleared makes a
            // single removeListener call.
            getFollowService()?.addListener(stateListener)
        }
    }

    override fun getAccountListener(): AccountListener {
        return accountListener
    }

    override fun initialize(userId: String, eventContext: EventContext?) {
        super.initialize(userId, eventContext)
        getFollowService()?.addListener(stateListener)
    }

    override fun onUserIdChanged(userId: String) {
        // The loading state is set only when the cursor is empty, so a fetch that continues from a
        // cursor does not show it.
        if (TextUtils.isEmpty(getCursor())) {
            loadStateLiveData.value = LoadState.loading
        }
        getFollowService()?.fetchFollowers(userId, getCursor())
            ?.observeOnPlayer(playerController)
            ?.subscribe(object : Consumer<PageData<ArtistItemInfo>> {
                override fun accept(t: PageData<ArtistItemInfo>) {
                    handlePageData(t)
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    // The cursor is read when the error arrives, not when the fetch was started.
                    handleLoadError(t, getCursor())
                }
            })?.addTo(this)
    }

    override fun getUserType(): UserType = UserType.FANS

    override fun onCleared() {
        super.onCleared()
        getFollowService()?.removeListener(stateListener)
    }
}
