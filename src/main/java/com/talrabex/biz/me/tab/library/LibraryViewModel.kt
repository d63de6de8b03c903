/*
 * Pages one user's library and publishes it as a flat list of library items, along with a load
 * state, a visibility value and a has-more flag. Created playlists are paged first. Once they
 * report no more pages, mixed collections of playlists and albums are paged. bind stores the user
 * and event context, starts the first load and attaches sync listeners. Most sync events only mark
 * a reload that runs on the next resume. A block-sync change for the bound user reloads at once.
 * loadGeneration lets resetAndReload discard responses from older requests, and onCleared detaches
 * the listeners.
 */
package com.talrabex.biz.me.tab.library

import android.view.View
import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.me.tab.library.item.AlbumItem
import com.talrabex.biz.me.tab.library.item.CreatePlaylistItem
import com.talrabex.biz.me.tab.library.item.HeaderItem
import com.talrabex.biz.me.tab.library.item.PlaylistItem
import com.talrabex.biz.me.tab.library.view.toMeAlbumViewData
import com.talrabex.biz.me.tab.library.view.toMePlaylistViewData
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.merge
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.rxjava.DefaultErrorHandler
import com.talrabex.common.arch.sync.AlbumCollectHelper
import com.talrabex.common.arch.sync.collectSync
import com.talrabex.common.arch.sync.BlockStateHelper
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.playlistCollectRepository
import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.arch.tea.withPageContext
import com.talrabex.common.arch.tea.withPageContextList
import com.talrabex.common.arch.tea.event.playlist.ClickCreatePlaylistEvent
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger
import com.ss.android.agilelogger.ALog

class LibraryViewModel : BaseViewModel() {

    private var userId: String? = null
    private var eventContext: EventContext? = null

    val hasMoreData = MainThreadLiveData<Boolean>()
    val loadState = MainThreadLiveData<LoadState>()
    val visibility = MainThreadLiveData<Int>()
    val items = MainThreadLiveData<List<LibraryItemBase>>()

    /**
     * Created-playlist pages merged so far; null means nothing has loaded in the current
     * generation, and its hasMore decides whether reloadData fetches playlists or moves on to
     * collections.
     */
    private var playlistLoad: PageData<Playlist>? = null
    /**
     * Mixed-collection pages merged so far; requested only after playlistLoad reports hasMore ==
     * false.
     */
    private var collectedLoad: PageData<Any>? = null

    /**
     * Bumped on every reset, so responses for requests made before the reset are ignored.
     */
    @Volatile
    private var loadGeneration = 0

    /**
     * Set by sync listeners and consumed by onResume, so a burst of sync events while paused
     * causes a single reload.
     */
    @Volatile
    private var pendingReload = false
    /**
     * Tracks the onResume/onPause pair; lets onSyncRequested decide between reloading now and
     * deferring.
     */
    private var isResumed = false

    private val playlistService = UserPluginStore.getPlugin(PlaylistDataSource::class.java)
    private val accountManager = AccountManager

    private val albumSyncListener = object : StateListener<CollectState> {
        override fun onStatesChanged(newStates: List<Pair<String, CollectState>>) {
            onSyncRequested()
        }
    }

    private val artistSyncListener = object : StateListener<CollectState> {
        override fun onStatesChanged(newStates: List<Pair<String, CollectState>>) {
            onSyncRequested()
        }
    }

    private val collectionSyncListener = object : StateListener<CollectState> {
        override fun onStatesChanged(newStates: List<Pair<String, CollectState>>) {
            onSyncRequested()
        }
    }

    /**
     * States are keyed by user id; changes for other users are ignored.
     */
    private val playlistSyncListener = object : StateListener<Int> {
        override fun onStatesChanged(newStates: List<Pair<String, Int>>) {
            // Only a change for the bound user triggers a reload, and it runs even while paused.
            val syncIds = newStates.map { it.first }
            if (syncIds.contains(userId)) {
                resetAndReload()
            }
        }
    }

    /**
     * On an account change, playlistSyncListener is attached to the block sync again; account
     * state changes are ignored.
     */
    private val accountListener = object : AccountListener {
        override fun onAccountChanged(account: Account) {
            BlockStateHelper.userBlockSync?.addListener(playlistSyncListener)
        }

        override fun onStateChanged(state: AccountState) = Unit
    }

    /**
     * reloadData runs before registerObservers, so the first request already sees the new userId
     * and eventContext.
     */
    fun bind(userId: String?, context: EventContext?) {
        this.userId = userId
        this.eventContext = context
        reloadData()
        registerObservers()
    }

    /**
     * Every viewer gets the account and block-sync listeners; playlist-action, collect and
     * collection listeners are added only when the bound user is the signed-in account.
     */
    private fun registerObservers() {
        accountManager.addListener(accountListener)
        registerPlaylistSync()
        if (!isOwnLibrary()) {
            return
        }
        registerDataListeners()
        registerCollectionSync()
    }

    private fun registerPlaylistSync() {
        BlockStateHelper.userBlockSync?.addListener(playlistSyncListener)
    }

    private fun registerDataListeners() {
        (ExploreServiceHolder.exploreService?.getPlaylistOperations()
            ?.observePlaylistActions()
            ?.subscribe(
                { onSyncRequested() },
                { DefaultErrorHandler.onError() },
            ))?.addTo(this)

        collectSync?.addListener(albumSyncListener)
        playlistCollectRepository?.addListener(artistSyncListener)
    }

    private fun registerCollectionSync() {
        AlbumCollectHelper.getCollectService()?.addListener(collectionSyncListener)
    }

    /**
     * False for a null or empty userId even if no one is signed in; e.g. userId "" with account id
     * "" gives false.
     */
    fun isOwnLibrary(): Boolean =
        !userId.isNullOrEmpty() && userId == accountManager.userId

    fun onCreatePlaylistClick() {
        (eventContext?.getLogger())?.log(ClickCreatePlaylistEvent())
    }

    /**
     * Always marks the reload; when resumed, calling onResume consumes the flag immediately,
     * otherwise the next onResume does.
     */
    private fun onSyncRequested() {
        pendingReload = true
        if (isResumed) {
            onResume()
        }
    }

    /**
     * Reloads only if a sync event arrived since the last reload, otherwise just records the
     * resumed state.
     */
    fun onResume() {
        isResumed = true
        if (!pendingReload) return
        pendingReload = false
        resetAndReload()
    }

    fun onPause() {
        isResumed = false
    }

    /**
     * Relies on Playlist equality in List.contains; false before the first playlist page arrives.
     */
    fun containsPlaylist(playlist: Playlist): Boolean =
        playlistLoad?.items?.contains(playlist) == true

    /**
     * Incrementing the generation first makes callbacks captured by in-flight requests drop their
     * results; clearing both loads restarts paging from null cursors.
     */
    private fun resetAndReload() {
        loadGeneration++
        collectedLoad = null
        playlistLoad = null
        reloadData()
    }

    /**
     * Doubles as "load next page": fetches the next playlist page while playlists may have more,
     * otherwise the next collection page. With no data source or no user it reports empty and
     * stops.
     */
    fun reloadData() {
        val currentUserId = userId
        val service = playlistService
        if (service == null || currentUserId.isNullOrEmpty()) {
            loadState.value = LoadState.empty()
            return
        }

        // The loading state is shown only when nothing is displayed yet, so paging past the first
        // page keeps the current list on screen.
        if (items.value.isNullOrEmpty()) {
            loadState.value = LoadState.loading()
        }

        // `!= false` treats a null playlistLoad as "more to load", so a fresh or reset view always
        // starts with playlists.
        if (playlistLoad?.hasMore != false) {
            loadPlaylists(service, currentUserId)
            return
        }

        loadCollectedItems(service, currentUserId)
    }

    private fun loadPlaylists(source: PlaylistDataSource, userId: String) {
        val cursor = playlistLoad?.cursor
        // Captured so the callbacks can compare it with the current generation.
        val generation = loadGeneration
        // The own library uses the account-scoped call; another user's library passes their id.
        val request = if (isOwnLibrary()) {
            source.loadCreatedPlaylists(cursor)
        } else {
            source.loadUserCreatedPlaylists(userId, cursor)
        }
        request.subscribe(
            { if (generation == loadGeneration) onPlaylistLoaded(it) },
            { if (generation == loadGeneration) onPlaylistLoadFailed(it) },
        ).addTo(this)
    }

    private fun loadCollectedItems(source: PlaylistDataSource, userId: String) {
        val cursor = collectedLoad?.cursor
        val generation = loadGeneration
        val request = if (isOwnLibrary()) {
            source.loadMixedCollections(cursor)
        } else {
            source.loadUserMixedCollections(userId, cursor)
        }
        request.subscribe(
            { if (generation == loadGeneration) onCollectedLoaded(it) },
            { if (generation == loadGeneration) onCollectedLoadFailed(it) },
        ).addTo(this)
    }

    /**
     * When the last playlist page arrives, nothing is published here: reloadData chains into the
     * first collection page, and that result or its failure publishes both sections. E.g. one page
     * with hasMore=false → reloadData sees hasMore false → loadCollectedItems.
     */
    private fun onPlaylistLoaded(data: PageData<Playlist>) {
        data.withPageContext(eventContext)
        playlistLoad = playlistLoad.merge(data)
        if (!data.hasMore) {
            reloadData()
        } else {
            publishItems()
            // Reached only when hasMore is true, so this always sets true.
            hasMoreData.value = data.hasMore
        }
    }

    /**
     * Only a failure before any playlist page shows the error state and hides the view; later
     * failures keep shown items, and hasMore falls back to what was already loaded.
     */
    private fun onPlaylistLoadFailed(error: Throwable) {
        if (playlistLoad == null) {
            loadState.value = error.toLoadState()
            visibility.value = View.GONE
        }
        hasMoreData.value = playlistLoad?.hasMore == true
    }

    /**
     * Only items implementing DataContext receive the page context; the others are merged
     * unchanged.
     */
    private fun onCollectedLoaded(data: PageData<Any>) {
        data.items.filterIsInstance<DataContext>()
            .withPageContextList(eventContext)
        collectedLoad = collectedLoad.merge(data)
        publishItems()
        hasMoreData.value = collectedLoad?.hasMore == true
    }

    /**
     * Still publishes, so playlists loaded before the collection request become visible, then logs
     * the failure if the logger's level allows errors.
     */
    private fun onCollectedLoadFailed(error: Throwable?) {
        hasMoreData.value = collectedLoad?.hasMore == true
        publishItems()
        val logger = LazyLogger
        if (logger.logLevel <= LazyLogger.LogLevel.ERROR) {
            if (!logger.isInitialized()) {
                logger.init()
            }
            if (error == null) {
                ALog.e(logger.tag("UriExt"), "handleMixedCollectionLoadFailed()")
            } else {
                ALog.e(logger.tag("UriExt"), "handleMixedCollectionLoadFailed()", error)
            }
        }
    }

    /**
     * Playlists come first, then collections. Visibility becomes VISIBLE only for a non-empty
     * list; an empty list leaves visibility as it was and reports the empty state.
     */
    private fun publishItems() {
        val currentItems = mutableListOf<LibraryItemBase>()
        playlistLoad?.items?.let { currentItems.addAll(buildPlaylistItems(it)) }
        collectedLoad?.items?.let { currentItems.addAll(buildCollectedItems(it)) }

        val state = if (currentItems.isEmpty()) {
            LoadState.empty()
        } else {
            visibility.value = View.VISIBLE
            LoadState.success()
        }
        loadState.value = state
        items.value = currentItems
    }

    /**
     * An empty playlist list yields no create-playlist entry at all; otherwise the create entry
     * heads the section.
     */
    private fun buildPlaylistItems(data: List<Playlist>): List<LibraryItemBase> {
        if (data.isEmpty()) {
            return emptyList()
        }
        val result = mutableListOf<LibraryItemBase>()
        result.add(CreatePlaylistItem(userId == AccountManager.userId))
        result.addAll(
            data.map {
                // The private marker is passed as true only for private playlists in the viewer's
                // own library.
                PlaylistItem(
                    toMePlaylistViewData(
                        it,
                        false,
                        it.isPrivate && isOwnLibrary(),
                        userId,
                    ),
                    it,
                )
            },
        )
        return result
    }

    /**
     * The header is added only when at least one item has a supported type.
     */
    private fun buildCollectedItems(data: List<Any>): List<LibraryItemBase> {
        val result = data.mapNotNull { buildItem(it, isFavoriteHeader = true) }
        if (result.isEmpty()) {
            return emptyList()
        }
        return mutableListOf<LibraryItemBase>().apply {
            add(HeaderItem())
            addAll(result)
        }
    }

    /**
     * Playlists and albums map to items; any other type is passed to a_2.a with its string form
     * and dropped. buildCollectedItems always passes isFavoriteHeader = true.
     */
    private fun buildItem(any: Any, isFavoriteHeader: Boolean): LibraryItemBase? {
        return when (any) {
            is Playlist -> {
                PlaylistItem(toMePlaylistViewData(any, isFavoriteHeader, false, userId), any)
            }
            is Album -> {
                AlbumItem(toMeAlbumViewData(any), any)
            }
            else -> {
                a_2.a("not support type: $any")
                null
            }
        }
    }

    /**
     * Detaches each listener attached in registerObservers and by accountListener.
     */
    override fun onCleared() {
        super.onCleared()
        accountManager.removeListener(accountListener)
        collectSync?.removeListener(albumSyncListener)
        playlistCollectRepository?.removeListener(artistSyncListener)
        AlbumCollectHelper.getCollectService()?.removeListener(collectionSyncListener)
        BlockStateHelper.userBlockSync?.removeListener(playlistSyncListener)
    }
}
