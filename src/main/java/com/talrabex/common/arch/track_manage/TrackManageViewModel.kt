/*
 * Loads tracks page by page through the subclass's fetchTracks, merges each page into trackPage,
 * rebuilds the TrackManageItem list from it and publishes load state, items, more-pages and
 * selection-change signals through main-thread LiveData. Selection is held as a set of track ids
 * apart from the items, and buildTrackItems reads that set on each rebuild, so choices made
 * earlier carry over to items built from later pages. A download listener, registered in init and
 * again on login, rebuilds the items when a new batch of downloadables touches a loaded track.
 * Both listeners are removed in onCleared.
 */
package com.talrabex.common.arch.track_manage

import com.talrabex.common.account.AccountListenerAdapter
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.merge
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.tea.event.playlist.ClickAddToPlaylistEvent
import com.talrabex.common.arch.tea.withFromDataContextList
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.track_manage.data.TrackManageItem
import com.talrabex.common.arch.widget.track.isNoOperate
import com.talrabex.common.arch.widget.track.toManageViewData
import com.talrabex.common.download.DownloadListener
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger
import io.reactivex.Observable

abstract class TrackManageViewModel : BaseViewModel() {
    private val loadState = MainThreadLiveData<LoadState>()
    private val trackItemsLiveData = MainThreadLiveData<List<TrackManageItem>>()
    private val selectionChanged = MainThreadLiveData<Boolean>()
    private val hasMore = MainThreadLiveData<Boolean>()
    /**
     * Pages merged so far; null before the first page and again after reset. Its cursor is passed
     * to the next fetch.
     */
    private var trackPage: PageData<Track>? = null
    private var trackItems: List<TrackManageItem> = emptyList()
    /**
     * Holds ids rather than items so a selection outlives each rebuild of trackItems.
     */
    private val selectedTrackIds: MutableSet<String> = mutableSetOf()
    // Number of tracks that can be selected; "all selected" compares against it
    private var playableCount = 0
    private var eventContext: EventContext? = null

    fun getLoadState(): MainThreadLiveData<LoadState> {
        return loadState
    }

    fun getTrackItemsLiveData(): MainThreadLiveData<List<TrackManageItem>> {
        return trackItemsLiveData
    }

    fun getSelectionChanged(): MainThreadLiveData<Boolean> {
        return selectionChanged
    }

    fun getHasMore(): MainThreadLiveData<Boolean> {
        return hasMore
    }

    /**
     * Keeps trackItems order; a selected id whose track is not in the current items is not
     * returned.
     */
    fun getSelectedTracks(): List<TrackManageItem> {
        val tracks = mutableListOf<TrackManageItem>()
        trackItems.forEach {
            if (selectedTrackIds.contains(it.track.id)) {
                tracks.add(it)
            }
        }
        return tracks
    }

    fun isAllSelected(): Boolean {
        // The emptiness check stops a list with no playable tracks (count 0, set empty) from
        // counting as all selected; with 3 playable tracks and 3 selected ids this is true.
        return selectedTrackIds.isNotEmpty() && selectedTrackIds.size == playableCount
    }

    fun getEventContext(): EventContext? {
        return eventContext
    }

    fun setEventContext(eventContext: EventContext?) {
        this.eventContext = eventContext
    }

    private val accountListener = object : AccountListenerAdapter() {
        override fun onLoggedIn() {
            DownloadManager.addListener(downloadListener)
        }
    }

    private val downloadListener = object : DownloadListener {
        override fun onDownloadablesAdded(downloadable: List<Downloadable>) {
            // A batch is handled only if at least one entry is COMPLETE or NONE; a batch with only
            // other states is ignored, but once handled, every id in it is matched.
            val downloadStatesMap = downloadable.groupBy { it.state }
            val needHandle = !downloadStatesMap[DownloadState.COMPLETE].isNullOrEmpty() ||
                    !downloadStatesMap[DownloadState.NONE].isNullOrEmpty()
            if (needHandle) {
                onDownloadStatesChanged(downloadable)
            }
        }
    }

    init {
        DownloadManager.addListener(downloadListener)
        AccountManager.addListener(accountListener)
    }

    override fun onCleared() {
        super.onCleared()
        DownloadManager.removeListener(downloadListener)
        AccountManager.removeListener(accountListener)
    }

    private fun onDownloadStatesChanged(downloadables: List<Downloadable>) {
        val ids = HashSet<String>()
        downloadables.forEach {
            ids.add(it.downloadableId)
        }
        var needNotify = false
        // Items are rebuilt and republished only when some downloadable id equals a loaded track
        // id.
        val allTrackIds = trackPage?.items?.map { it.id }
        if (allTrackIds != null) {
            if (allTrackIds.any { ids.contains(it) }) {
                needNotify = true
            }
        }
        if (needNotify) {
            trackPage?.let {
                trackItems = buildTrackItems(it)
            }
            trackItemsLiveData.setValue(trackItems)
        }
    }

    fun refresh() {
        // The loading state shows only while no items exist, so later page loads keep the current
        // list on screen.
        if (isTrackListEmpty()) {
            loadState.setValue(LoadState.loading())
        }
        fetchTracks(trackPage?.cursor)
            .subscribe(
                { pageData -> onPageLoaded(pageData) },
                { error -> onError(error) })
            .addTo(this)
    }

    private fun onPageLoaded(pageData: PageData<Track>) {
        pageData.items.withFromDataContextList(eventContext)
        // Items are tagged with the event context before merging, so every merged track carries
        // it.
        trackPage = trackPage.merge(pageData)
        trackPage?.let {
            trackItems = buildTrackItems(it)
        }
        val state = if (trackItems.isNotEmpty()) LoadState.loaded() else LoadState.empty()

        loadState.setValue(state)
        trackItemsLiveData.setValue(trackItems)
        // Rebuilding recounts playableCount, which can change the all-selected result, so
        // observers are told to re-check selection.
        selectionChanged.setValue(true)
        hasMore.setValue(trackPage?.hasMore == true)
    }

    private fun onError(error: Throwable) {
        // An error with nothing loaded becomes the page's error state; otherwise hasMore is false,
        // or true only when trackPage was cleared by reset while the old items are still shown.
        if (trackPage == null && isTrackListEmpty()) {
            val loadState = error.toLoadState()
            this.loadState.setValue(loadState)
        } else {
            hasMore.setValue(trackPage == null)
        }
    }

    fun reset() {
        // trackItems is not cleared here, so refresh skips the loading state and the old list
        // stays until the first page arrives; trackPage must be nulled first so the fetch starts
        // with a null cursor.
        selectedTrackIds.clear()
        trackPage = null
        playableCount = 0
        refresh()
    }

    fun updateSelection(selected: Boolean, data: TrackManageItem): Boolean {
        // Tracks that cannot be operated are refused with a toast and false. Otherwise only the id
        // set changes; the item's manageData flag is left alone, unlike in selectAll.
        if (isNoOperate(data.track)) {
            ToastHelper.showToast(ArchResIds.string.arch_error_un_playable)
            return false
        }
        if (selected) {
            selectedTrackIds.add(data.track.id)
        } else {
            selectedTrackIds.remove(data.track.id)
        }
        selectionChanged.setValue(true)
        return true
    }

    fun selectAll(selected: Boolean) {
        trackItems.forEach {
            // Unplayable items are forced to unselected, and the id set is then rebuilt from these
            // flags, so ids of tracks no longer in trackItems are dropped.
            it.manageData.selected = selected && isPlayable(it.track)
        }
        selectedTrackIds.clear()
        selectedTrackIds.addAll(trackItems.filter { it.manageData.selected }.map { it.track.id })
        trackItemsLiveData.setValue(trackItems)
        selectionChanged.setValue(true)
    }

    private fun isTrackListEmpty(): Boolean {
        return trackItems.isEmpty()
    }

    private fun isPlayable(track: Track): Boolean {
        return !isNoOperate(track)
    }

    private fun buildTrackItems(
        trackPage: PageData<Track>
    ): List<TrackManageItem> {
        // The count is reset, then incremented inside the map as a side effect; for 5 tracks with
        // 2 that cannot be operated it ends at 3.
        playableCount = 0
        return trackPage.items.map { track ->
            if (isPlayable(track)) {
                playableCount++
            }
            TrackManageItem(
                track.toManageViewData(selectedTrackIds.contains(track.id)),
                track
            )
        }
    }

    /**
     * Supplied by subclasses; the cursor is null for the first page.
     */
    abstract fun fetchTracks(cursor: String?): Observable<PageData<Track>>

    fun addToPlaylist(trackList: List<Track>) {
        // Only logs one ClickAddToPlaylistEvent per track through its logger, and tracks without a
        // logger are skipped; nothing is added to a playlist here.
        trackList.forEach {
            val event = ClickAddToPlaylistEvent()
            it.getLogger()?.log(event)
        }
    }

    fun hasSelection(): Boolean {
        return selectedTrackIds.isNotEmpty()
    }
}
