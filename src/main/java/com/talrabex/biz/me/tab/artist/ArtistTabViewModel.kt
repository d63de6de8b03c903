/*
 * Backs a paged list of collected artists for one user. It uses the current-account endpoint when
 * userId matches the signed-in user and the per-user endpoint otherwise. init stores the user and
 * event context, registers listeners on the account manager and sync services, then starts the
 * first load; onCleared removes the same listeners. Each page is merged into artistsResult and
 * mapped to ArtistItem rows, published through items, loadState, hasMore and visibility. Follow
 * changes reload at once while resumed or are deferred to onResume, and a sequence counter
 * discards responses from superseded requests.
 */
package com.talrabex.biz.me.tab.artist

import android.view.View
import com.talrabex.biz.me.tab.artist.item.ArtistItem
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.merge
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.sync.ArtistCollectSync
import com.talrabex.common.arch.sync.FollowStatusChange
import com.talrabex.common.arch.sync.getArtistSyncService
import com.talrabex.common.arch.sync.getFollowService
import com.talrabex.common.arch.sync.getUserBlockSync
import com.talrabex.common.arch.tea.withPageContext
import com.talrabex.common.arch.widget.AvatarView
import com.talrabex.common.arch.widget.artist.getAvatarUrl
import com.talrabex.common.arch.widget.artist.getSubtitle
import com.talrabex.common.arch.widget.artist.getTitle
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.ss.android.agilelogger.ALog

/**
 * 音乐人 Tab VM（我的页 + 他人页）。
 */
class ArtistTabViewModel : BaseViewModel() {
    private var userId: String? = null
    private var eventContext: EventContext? = null
    /**
     * Holds the merged pages so far. Null means no page is held, so the next load sends no cursor
     * and a load error replaces the list state.
     */
    private var artistsResult: PageData<Artist>? = null
    /**
     * Incremented on every load. Each callback compares the value it captured, so only the newest
     * request's result or error is applied.
     */
    private var requestSeq = 0

    // 未恢复时收到变更只做标记，待 onResume 再刷新
    @Volatile
    private var pendingRefresh = false

    /**
     * Set by onResume and onPause. It decides whether a follow-change refresh runs now or is
     * deferred.
     */
    @Volatile
    private var resumed = false

    val hasMore = MainThreadLiveData<Boolean>()
    val loadState = MainThreadLiveData<LoadState>()
    /**
     * Set to VISIBLE only after a non-empty result and to GONE only after a first-page error; an
     * empty result leaves it unchanged.
     */
    val visibility = MainThreadLiveData<Int>()
    val items = MainThreadLiveData<List<ArtistListItem>>()

    /**
     * Resolved once at construction. If it is null, every call to loadArtists ends in the empty
     * state.
     */
    private val artistSync: ArtistCollectSync? = getArtistSyncService()
    private val accountManager = AccountManager

    private val followStatusListener = object : StateListener<FollowStatus> {
        override fun onStatesChanged(states: List<Pair<String, FollowStatus>>) {
            refreshIfResumed()
        }
    }
    private val refreshListener = object : StateListener<FollowStatusChange> {
        override fun onStatesChanged(states: List<Pair<String, FollowStatusChange>>) {
            refreshIfResumed()
        }
    }
    private val collectionListener = object : StateListener<Int> {
        override fun onStatesChanged(states: List<Pair<String, Int>>) {
            when {
                // Reloads from the first page whenever the changed keys include this page's
                // userId. Unlike the follow listeners, it ignores the resumed flag.
                states.map { it.first }.contains(userId) -> resetAndReload()
            }
        }
    }

    private val accountListener = object : AccountListener {
        override fun onAccountChanged(account: Account) {
            getUserBlockSync()?.addListener(collectionListener)
        }

        override fun onStateChanged(state: AccountState) {
        }

    }

    fun init(userId: String?, eventContext: EventContext?) {
        this.userId = userId
        this.eventContext = eventContext
        accountManager.addListener(accountListener)
        getArtistSyncService()?.addListener(followStatusListener)
        getUserBlockSync()?.addListener(collectionListener)
        getFollowService()?.addListener(refreshListener)
        // Must follow the assignment of userId, because loadArtists returns early with an empty
        // state when the id is null or empty.
        loadArtists()
    }

    fun loadArtists() {
        val sync = artistSync ?: run {
            loadState.value = LoadState.empty()
            return
        }
        // userId 为空时不发请求，直接置为空态
        val uid = userId?.takeIf { it.isNotEmpty() } ?: run {
            loadState.value = LoadState.empty()
            return
        }
        // The loading state is shown only when no rows are displayed, so paging or refreshing
        // keeps the current rows on screen.
        if (items.value.isNullOrEmpty()) {
            loadState.value = LoadState.loading()
        }
        // The cursor is null after resetAndReload, which requests the first page; otherwise it
        // continues after the last merged page.
        val cursor = artistsResult?.cursor
        val seq = ++requestSeq
        val disposable = (if (isCurrentUser()) sync.loadMyCollectArtists(cursor)
        else sync.loadUserCollectArtists(uid, cursor))
            .subscribe({
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(LazyLogger.tag("UriExt"), "loadCollectedArtist success")
                }
                // Example: a page load takes seq 1, then a refresh takes seq 2. When the first
                // result arrives, 1 != 2, so it is dropped.
                if (seq == requestSeq) applyArtistsResult(it)
            }, {
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    if (it == null) {
                        ALog.e(LazyLogger.tag("UriExt"), "loadCollectedArtist error")
                    } else {
                        ALog.e(LazyLogger.tag("UriExt"), "loadCollectedArtist error", it)
                    }
                }
                if (seq == requestSeq) applyLoadError(it)
            })
        disposable.addTo(this)
    }

    private fun refreshIfResumed() {
        when {
            resumed -> resetAndReload()
            else -> pendingRefresh = true
        }
    }

    /**
     * The flag is cleared before reloading, so several changes that arrive while paused produce a
     * single reload here.
     */
    fun onResume() {
        resumed = true
        when {
            pendingRefresh -> {
                pendingRefresh = false
                resetAndReload()
            }
        }
    }

    fun onPause() {
        resumed = false
    }

    private fun resetAndReload() {
        // Dropping the merged result also drops the cursor, so the following load starts from the
        // first page.
        artistsResult = null
        loadArtists()
    }

    /**
     * Returns false for an empty id, even if the account id is also empty.
     */
    private fun isCurrentUser(): Boolean =
        !userId.isNullOrEmpty() && userId == accountManager.getUserId()

    private fun applyArtistsResult(result: PageData<Artist>) {
        result.withPageContext(eventContext)
        // The merged result becomes the source for both the next cursor and hasMore.
        artistsResult = artistsResult.merge(result)
        val artistList = artistsResult?.items?.toItems() ?: emptyList()
        items.value = artistList
        loadState.value = when {
            artistList.isEmpty() -> LoadState.empty()
            else -> {
                visibility.value = View.VISIBLE
                LoadState.success()
            }
        }
        hasMore.value = artistsResult?.hasMore ?: false
    }

    private fun applyLoadError(t: Throwable) {
        when {
            // After at least one page has loaded, an error keeps the shown rows and state. Only a
            // failed first load shows the error state and hides the view.
            artistsResult == null -> {
                loadState.value = t.toLoadState()
                visibility.value = View.GONE
            }
        }
        hasMore.value = artistsResult?.hasMore ?: false
    }

    /**
     * Each artist becomes one ArtistItem with no avatar label; the avatar, title and subtitle come
     * from the artist helper extensions.
     */
    private fun List<Artist>.toItems(): List<ArtistListItem> = map {
        ArtistItem(
            avatarUrl = it.getAvatarUrl(),
            labelType = AvatarView.LabelType.NONE,
            title = it.getTitle(),
            subTitle = it.getSubtitle(),
            artist = it,
        )
    }

    /**
     * Unregisters the same listener objects that init added, so the services stop calling into
     * this cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        accountManager.removeListener(accountListener)
        getArtistSyncService()?.removeListener(followStatusListener)
        getUserBlockSync()?.removeListener(collectionListener)
        getFollowService()?.removeListener(refreshListener)
    }
}
