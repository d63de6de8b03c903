/*
 * Loads the paged block list, keeps each user's block flag current and exposes rows, load state
 * and the page's hasMore flag through main-thread LiveData. attach must run first: it stores the
 * logging context, requests the first page and registers syncListener, which onCleared removes.
 * Page loads and sync callbacks both update pageState and end in publishItems, which maps it to
 * rows.
 */
package com.talrabex.biz.me.relation.block.list

import android.text.TextUtils
import com.talrabex.biz.me.relation.block.logger.UserBlackCancelEvent
import com.talrabex.biz.me.relation.block.logger.UserBlackEvent
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.merge
import com.talrabex.common.arch.net.entity.user.UserBrief
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.sync.BlockStateHelper
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BlockListViewModel : BaseViewModel() {
    // Keeps the block state of the loaded users in sync with changes made elsewhere.
    private val syncListener = object : StateListener<Int> {
        // Updates are dropped until a page has loaded. Each (id, state) pair whose id matches a
        // loaded user overwrites that user's blockedByMe. For example, states for "42" and "99"
        // with only "42" loaded update one user and publish once.
        override fun onStatesChanged(states: List<Pair<String, Int>>) {
            val oldState = pageState ?: return
            val items = oldState.items ?: return
            val blockedIds = items.map { it.id }

            var changed = false
            states.forEach {
                if (blockedIds.contains(it.first)) {
                    val user = items.firstOrNull { user ->
                        user.id == it.first
                    }
                    user!!.userState.blockedByMe = BlockStateHelper.isBlockState(it.second)
                    changed = true
                }
            }
            if (changed) {
                publishItems()
            }
        }
    }

    private var eventContext: EventContext? = null
    private var pageState: PageData<UserBrief>? = null
    val loadStateLiveData = MainThreadLiveData<LoadState>()
    val blockedLiveData = MainThreadLiveData<Boolean>()
    val itemsLiveData = MainThreadLiveData<List<BlockItemHolderData>>()


    fun attach(eventContext: EventContext) {
        this.eventContext = eventContext
        loadPage()
        BlockStateHelper.getUserBlockSync()?.addListener(syncListener)
    }

    /**
     * The default cursor resumes from the last merged page and is empty before any page loads. If
     * getUserBlockSync returns null, nothing is fetched and the state stays loading.
     */
    fun loadPage(cursor: String = pageState?.cursor ?: "") {
        loadStateLiveData.value = LoadState.loading
        BlockStateHelper.getUserBlockSync()?.fetchBlockUserList(cursor)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    onPageLoaded(it)
                }) {
                    updateLoadState(cursor)
                }?.addTo(this@BlockListViewModel)
    }

    /**
     * The decision comes from the row's bound blockedByMe. This method never touches pageState, so
     * the row changes only through syncListener or a reload.
     */
    fun toggleBlock(data: BlockListItemData) {
        AccountManager.scheduleAction("", "") {
            val id = data.id
            if (data.blockedByMe) {
                eventContext?.getLogger()?.log(UserBlackCancelEvent(id))
                BlockStateHelper.getUserBlockSync()?.unblockUser(id)
            } else {
                eventContext?.getLogger()?.log(UserBlackEvent(id))
                BlockStateHelper.getUserBlockSync()?.blockUser(id)
            }
        }
    }

    /**
     * blockedLiveData receives the page's hasMore flag. Success is posted before publishItems,
     * which replaces it with empty if the merged list has no users.
     */
    private fun onPageLoaded(pageData: PageData<UserBrief>) {
        blockedLiveData.value = pageData.hasMore
        loadStateLiveData.value = LoadState.success()
        pageState = pageState.merge(pageData)
        publishItems()
    }

    /**
     * An empty list posts the empty state and leaves itemsLiveData at its previous rows. A null
     * pageState or item list publishes nothing.
     */
    private fun publishItems() {
        pageState?.items?.let { items ->
            if (items.isEmpty()) {
                loadStateLiveData.value = LoadState.empty()
            } else {
                itemsLiveData.value = toItems(items)
            }
        }
    }

    /**
     * An empty cursor means the first page failed, so serverError is posted and blockedLiveData is
     * cleared. A later-page failure posts a plain error and keeps the loaded rows.
     */
    private fun updateLoadState(cursor: String) {
        if (TextUtils.isEmpty(cursor)) {
            loadStateLiveData.value = LoadState.serverError
            blockedLiveData.value = false
        } else {
            loadStateLiveData.value = LoadState.error()
        }
    }

    private fun toItems(list: List<UserBrief>): List<BlockItemHolderData> {
        return list.map {
            BlockItemHolderData(toItem(it))
        }
    }

    /**
     * The first thumbnail URL becomes the avatar, a missing artistId becomes "" and a missing
     * secret becomes false.
     */
    private fun toItem(brief: UserBrief): BlockListItemData {
        val id = brief.id
        val nickname = brief.nickname
        val avatar = brief.thumbAvatarUrl.urls[0]
        val artistId = brief.artistId ?: ""
        val blocked = brief.userState.blockedByMe
        val secret = brief.secret ?: false
        return BlockListItemData(id, nickname, avatar, secret, artistId, blocked)
    }

    /**
     * Unregisters the listener added in attach, so sync changes stop reaching this ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        BlockStateHelper.getUserBlockSync()?.removeListener(syncListener)
    }
}
