/*
 * Presents track search results: it runs paged searches through the search repository, collects
 * the returned groups, and publishes each state as a PlayableResultUpdate that also carries the
 * current playable. Play queue and collect-sync listeners are attached in setScheduler and
 * detached in dispose, and both trigger fresh emissions. Most emissions are scheduled on the
 * player so the current playable can be read there. The resultsLoaded flag decides whether a
 * response replaces the shown groups or appends a further page; onRefresh and onShow reset it.
 */
package com.talrabex.biz.search.result.track.list.entity2view

import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.search.event.ClickSearchEvent
import com.talrabex.biz.search.result.entity_controller.SearchResultPresenter
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.event.SearchResultEvent
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.result.net.data.SearchResponse
import com.talrabex.biz.search.result.net.data.SearchType
import com.talrabex.biz.search.result.track.list.data.PlayableResultUpdate
import com.talrabex.biz.search.result.track.list.data.UpdateType
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.collectSync
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.ui.e2v.Scheduler

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

class TrackListController(query: String?,
                          searchMethod: SearchMethod?,
                          searchSessionId: String?,
                          enterMethod: EnterMethod?,
                          eventContext: EventContext?) :
    SearchResultPresenter<PlayableResultUpdate>(query, searchMethod, searchSessionId, enterMethod, eventContext) {

    /**
     * May be null when no playing service exists; then every scheduleOnPlayer emission below is
     * skipped.
     */
    private val playQueue = PlayingServiceLocator.playingService?.getPlayQueue()

    /**
     * Keeps the in-flight search so a new performSearch can cancel it before starting another;
     * dispose also cancels it.
     */
    private var disposable: Disposable? = null

    // If current search result is loaded already
    private var resultsLoaded = false

    /**
     * The reported states are not read; any change just re-emits the current list with the current
     * playable.
     */
    private val syncListener = object : StateListener<CollectState> {
        override fun onStatesChanged(states: List<Pair<String, CollectState>>) {
            refreshCurrentPlayable()
        }
    }

    /**
     * Emits the newly added playable directly, without scheduling on the player.
     */
    private val playQueueListener = object : PlayQueueObserver {
        override fun onPlayableAdded(playable: IPlayable?) {
            loadPlayable(playable)
        }
    }

    /**
     * Listeners are registered only here, so no queue or sync updates arrive before a scheduler is
     * set.
     */
    override fun setScheduler(scheduler: Scheduler) {
        super.setScheduler(scheduler)
        playQueue?.setPlaybackListener(playQueueListener)
        collectSync?.addListener(syncListener)
    }

    fun resetSearch() {
        onSearchSucceeded()
    }

    /**
     * Clearing resultsLoaded and nextCursor makes the next response replace resultGroups starting
     * from the first page; a missing enter method falls back to CLICK.
     */
    override fun onRefresh() {
        resultsLoaded = false
        nextCursor = null
        performSearch(enterMethod ?: EnterMethod.CLICK)
    }

    /**
     * Returns without logging or emitting when searchRepo is null. Otherwise logs a click event,
     * cancels the previous request, publishes loading, then fetches from nextCursor, which is null
     * for a first page.
     */
    override fun performSearch(enterMethod: EnterMethod) {
        val repository = searchRepo ?: return
        val event = ClickSearchEvent(query ?: "", SearchMethod.INPUT.value).apply {
            this.searchSessionId = this@TrackListController.searchSessionId
        }
        eventContext?.getLogger()?.log(event)
        disposable?.dispose()
        loadState = LoadState.loading
        notifyStateChanged()

        disposable = repository.searchResults(getSearchType(), query ?: "", nextCursor, searchId, searchMethod, getSearchSource())
            .doOnNext {
            // a fresh search replaces the groups, a further page is appended
            if (!resultsLoaded) resultGroups.clear()
            handleSearchResponse(it)
        }.subscribe({
            loadState = if (resultGroups.isEmpty()) LoadState.serverError else LoadState.unknownError
            onSearchSucceeded()
            sendSearchEvent(enterMethod, it.statusInfo.logId)
        }, {
            // On error the throwable's own load state is shown only when no groups are displayed
            // yet; with groups kept it becomes unknownError.
            loadState = if (resultGroups.isEmpty()) it.toLoadState() else LoadState.unknownError
            onSearchFailed()
            sendSearchEvent(enterMethod, null)
        }).addTo(getCompositeDisposable())
    }

    /**
     * Cursor and hasMore come from the last group, e.g. for groups A and B from B, and a null
     * hasMore counts as false. A null or empty list leaves cursor, hasMore and resultsLoaded
     * unchanged.
     */
    override fun handleSearchResponse(response: SearchResponse) {
        val groups = response.resultGroups

        if (!groups.isNullOrEmpty()) {
            nextCursor = groups.last().nextCursor
            hasMore = groups.last().hasMore ?: false
            resultsLoaded = true
        }
        groups?.forEach {
            resultGroups.add(it.toSearchResultGroupWrapper(
                eventContext,
                response.statusInfo,
                searchId,
                searchSessionId
            ))
        }
    }

    /**
     * Stores the new parameters and a fresh searchId but starts no request; only a null or empty
     * query clears results, cancels the request and emits.
     */
    override fun updateSearch(query: String, searchMethod: SearchMethod, searchSessionId: String, enterMethod: EnterMethod?) {
        this.query = query
        this.searchMethod = searchMethod
        this.searchId = generateSearchId()
        this.searchSessionId = searchSessionId
        this.enterMethod = enterMethod

        if (this.query.isNullOrEmpty()) {
            resultGroups.clear()
            disposable?.dispose()
            onSearchSucceeded()
        }
    }

    /**
     * A clone of eventContext carries the request, search and session ids, so the shared context
     * is left unchanged; a null requestId, as on failure, is logged as an empty string.
     */
    override fun sendSearchEvent(enterMethod: EnterMethod, requestId: String?) {
        val context = eventContext?.clone()?.apply {
            this.requestId = requestId ?: ""
            this.searchId = this@TrackListController.searchId
            this.searchSessionId = this@TrackListController.searchSessionId
        }
        val event = SearchResultEvent(
            query,
            searchMethod?.value,
            enterMethod.value,
            loadState.toSearchStatus()?.value,
            getPageName()
        )
        context?.getLogger()?.log(event)
    }

    override fun getSearchType(): SearchType = SearchType.TRACK

    override fun getPageName(): String = "track"

    /**
     * Emits with the default OTHER type; only onSearchSucceeded and onSearchFailed tag emissions
     * as LOAD_MORE.
     */
    override fun notifyStateChanged() {
        playQueue?.scheduleOnPlayer {
            buildAndEmitItem(playQueue.getCurrentPlayable())
        }?.addTo(getCompositeDisposable())
    }

    override fun onSearchSucceeded() {
        playQueue?.scheduleOnPlayer {
            buildAndEmitItem(it.getCurrentPlayable(), UpdateType.LOAD_MORE)
        }?.addTo(getCompositeDisposable())
    }

    override fun onSearchFailed() {
        playQueue?.scheduleOnPlayer {
            buildAndEmitItem(it.getCurrentPlayable(), UpdateType.LOAD_MORE)
        }?.addTo(getCompositeDisposable())
    }

    private fun refreshCurrentPlayable() {
        playQueue?.scheduleOnPlayer {
            buildAndEmitItem(it.getCurrentPlayable())
        }?.addTo(getCompositeDisposable())
    }

    private fun loadPlayable(playable: IPlayable?) {
        buildAndEmitItem(playable)
    }

    /**
     * Every emission snapshots the query, the resultGroups list, loadState and hasMore together
     * with the given playable.
     */
    private fun buildAndEmitItem(
        playable: IPlayable?,
        type: UpdateType = UpdateType.OTHER
    ) {
        setEntity(
            PlayableResultUpdate(
                query,
                resultGroups,
                loadState,
                hasMore,
                playable,
                type
            )
        )
    }

    /**
     * After the view is shown again, the next response replaces the groups instead of appending.
     */
    override fun onShow() {
        super.onShow()
        resultsLoaded = false
    }

    /**
     * Listeners are detached and the search cancelled before the base class disposes its own
     * resources.
     */
    override fun dispose() {
        playQueue?.removePlaybackListener(playQueueListener)
        collectSync?.removeListener(syncListener)
        disposable?.dispose()
        super.dispose()
    }
}
