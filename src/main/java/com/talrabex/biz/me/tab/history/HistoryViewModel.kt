/*
 * Backs a recently-played track list: attach builds the play source and list controller, registers
 * playing and download listeners, then starts paged loading from the playing-history service. Each
 * loaded page is merged into loadResult and pushed into the adapter, whose controller callback
 * publishes the list and its empty or ok state through the live data fields. Changes to the
 * playing history only set a pending flag, which reloadIfPending later turns into a reset and a
 * reload from the first page. attach must run before the play methods, since they return early
 * while eventContext is null, and onCleared unregisters both listeners.
 */
package com.talrabex.biz.me.tab.history

import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.history.model.HistoryTrackData
import com.talrabex.biz.me.tab.history.player.HistoryPlaySource
import com.talrabex.biz.playing.ClickType
import com.talrabex.biz.playing.PlayingHistoryManager
import com.talrabex.biz.playing.PlayingListener
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.merge
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playconvert.toPlayableData
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.arch.tea.event.GroupClickEvent
import com.talrabex.common.arch.tea.withPageContext
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.widget.tracklist.TrackListAdapter
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.download.DownloadListener
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadService
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.ui.e2v.Entity2ViewDataController

class HistoryViewModel : BaseViewModel() {

    private val downloadManager: DownloadService = DownloadManager

    private val playQueue: PlayerController? = PlayingServiceLocator.getService()?.getPlayQueue()

    /**
     * The adapter is built on the first getAdapter call, so one instance serves the list
     * controller, loading, removal and download refreshes.
     */
    private val adapterLazy = lazy {
        TrackListAdapter(downloadManager, playQueue)
    }

    private val playingService: PlayingHistoryManager? = PlayingServiceLocator.getService()?.getPlayerState()

    private val playingListener = object : PlayingListener {
        override fun onChanged() {
            markPendingReload()
        }
    }

    private val downloadListener = object :
        DownloadListener {
        // Returns early unless at least one downloadable in the batch is COMPLETE or NONE; a batch
        // where every item is in some other state leaves the list as it is.
        override fun onDownloadablesAdded(downloadable: List<Downloadable>) {
            val downloadables = downloadable
            val downloadsByState = downloadables.groupBy { it.state }
            val doneDownloads = downloadsByState[DownloadState.COMPLETE]

            if (doneDownloads.isNullOrEmpty() && downloadsByState[DownloadState.NONE].isNullOrEmpty()) {
                return
            }
            refreshDownloadState(downloadables)
        }
    }

    private var playSource: HistoryPlaySource? = null

    private var loadResult: PageData<Track>? = null

    private var listController: Entity2ViewDataController<List<Track>, List<HistoryItem>>? = null

    /**
     * The same HistoryLoader that feeds listController; its trackCount follows the server total
     * and drops by one each time playTrack removes a track.
     */
    private var positionTracker: HistoryLoader? = null

    private var eventContext: EventContext? = null

    val hasMoreLiveData = MainThreadLiveData<Boolean>()

    val stateLiveData = MainThreadLiveData<LoadState>()

    val tracksLiveData = MainThreadLiveData<List<HistoryItem>>()

    /**
     * Volatile so that a flag set by the playing listener on any thread is seen by the thread
     * calling reloadIfPending.
     */
    @Volatile
    private var needsReload = false

    fun attach(context: EventContext?) {
        eventContext = context
        initPlaySource(eventContext)
        initAdapter(playSource)
        registerPlayingListener()
        DownloadManager.addListener(downloadListener)
        loadTracks()
    }

    private fun markPendingReload() {
        needsReload = true
    }

    /**
     * Clears the flag before reloading, so several history changes between calls cause only one
     * reload.
     */
    fun reloadIfPending() {
        if (!needsReload) return
        needsReload = false
        resetAndReload()
    }

    private fun resetAndReload() {
        // Dropping loadResult makes the next request use a null cursor, so loading starts again
        // from the first page.
        loadResult = null
        loadTracks()
    }

    fun playTrack(track: Track) {
        val playedTrackList = listOf(track)
        decrementPosition()
        playingService?.deleteRecentlyPlayedTracks(playedTrackList.map { t -> t.id })
        // Rebuilds the page without the removed track while keeping its total, hasMore and cursor,
        // so later pages go on from the same place.
        loadResult = loadResult?.run { PageData(data - playedTrackList.toSet(), total, hasMore, cursor, dataSource) }
        getAdapter().removeTracks(playedTrackList)
    }

    private fun registerPlayingListener() {
        playingService?.addListener(playingListener)
    }

    // ── Initialization ───────────────────────────────────────────────────────

    private fun initPlaySource(context: EventContext?) {
        if (context == null) return
        this.playSource = HistoryPlaySource(context)
    }

    /**
     * With no play source there is no loader or list controller, so the controller callback never
     * sets stateLiveData or tracksLiveData.
     */
    private fun initAdapter(source: HistoryPlaySource?) {
        if(source == null) return
        val loader = HistoryLoader(playQueue, source)
        positionTracker = loader
        listController = Entity2ViewDataController(
            loader,
            getAdapter()
        )
        listController?.setListener { list ->
            val state = if (list.orEmpty().filterIsInstance<HistoryTrackData>().isEmpty()) LoadState.empty else LoadState.ok
            stateLiveData.value = state
            tracksLiveData.value = list
        }
    }

    // ── Loading ──────────────────────────────────────────────────────────────

    fun loadTracks() {
        // Without a playing service nothing can be loaded, so the screen goes straight to the
        // empty state.
        val service = playingService ?: run {
            stateLiveData.value = LoadState.empty
            return
        }

        // The loading state is shown only while nothing is displayed, so fetching a later page
        // keeps the current list on screen.
        if (tracksLiveData.value.isNullOrEmpty()) {
            stateLiveData.value = LoadState.loading
        }

        service.loadRecentTracks(cursor = loadResult?.cursor)
            .subscribe(
                { data -> handleLoaded(data) },
                { error -> handleLoadError(error) }
            )
            .addTo(this)
    }

    /**
     * The total is synced before merging, so the loader's trackCount matches the server even when
     * a page holds only part of the list.
     */
    private fun handleLoaded(data: PageData<Track>) {
        data.withPageContext(eventContext)
        syncPosition(data)
        loadResult = loadResult.merge(data)
        getAdapter().setTracks(loadResult?.items ?: emptyList())
        hasMoreLiveData.value = loadResult?.hasMore == true
    }

    private fun handleLoadError(e: Throwable) {
        // An error replaces the screen state only before any page has loaded; once data exists it
        // stays visible and only hasMore is refreshed.
        if (loadResult == null) {
            stateLiveData.value = e.toLoadState()
        }
        hasMoreLiveData.value = loadResult?.hasMore == true
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private fun syncPosition(data: PageData<Track>) {
        data.total?.let { positionTracker?.trackCount = it }
    }

    private fun decrementPosition() {
        // A loader with no trackCount is treated as having 1, so it drops to 0; a count of 5
        // becomes 4, and nothing happens while positionTracker is null.
        positionTracker?.trackCount = (positionTracker?.trackCount ?: 1) - 1
    }

    /**
     * Queues every loaded track from the merged pages and plays them with the PLAY_OR_PAUSE click
     * type.
     */
    fun playAll(navigator: Navigator) {
        if (isTrackListEmpty()) return

        val context = eventContext ?: return

        val playableData = loadResult?.let {
            it.toPlayableData(ContentSource.origin).toPlayableQueue(context)
        }

        val playSource = HistoryPlaySource(context, loadedQueue = playableData)
        PlayingServiceLocator.getService()?.playBySource(playSource, navigator, ClickType.PLAY_OR_PAUSE)
    }

    fun playItem(historyItem: HistoryTrackData, navigator: Navigator) {
        // An unplayable track only shows a toast; it is not played and the click is not logged.
        if (historyItem.track.isUnPlayable()) {
            ToastHelper.showToast(R.string.arch_error_un_playable)
            return
        }

        val context = eventContext ?: return

        val playableData = loadResult?.let {
            it.toPlayableData(ContentSource.origin).toPlayableQueue(context)
        }

        // Passing the clicked track id lets playback start at that item within the queue of all
        // loaded tracks.
        val playSource = HistoryPlaySource(context, historyItem.track.id, playableData)
        PlayingServiceLocator.getService()?.playBySource(playSource, navigator)

        historyItem.track.getLogger()?.log(GroupClickEvent())
    }

    private fun refreshDownloadState(items: List<Downloadable>) {
        val trackIds = items.map { it.downloadableId }.toSet()
        // The adapter is refreshed only when a changed downloadable id matches a loaded track, so
        // downloads outside this list cause no refresh.
        if (loadResult?.items?.any { track -> trackIds.contains(track.id) } == true) {
            getAdapter().setTracks(loadResult?.items ?: emptyList())
        }
    }

    fun isTrackListEmpty() = loadResult?.items.isNullOrEmpty()

    override fun onCleared() {
        super.onCleared()
        // Releases the list controller first, then the listeners are removed.
        listController?.release()
        // Removing the listeners stops the managers from calling into a cleared view model.
        playingService?.removeListener(playingListener)
        DownloadManager.removeListener(downloadListener)
    }

    private fun getAdapter() = adapterLazy.value
}
