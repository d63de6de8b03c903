/*
 * Keeps the track search results in step with the player queue, the collect-sync states and the
 * download manager, and emits a fresh PlayableResultUpdate when any of them reports a change.
 * setScheduler registers the three listeners and dispose removes them, so callbacks can only
 * arrive between those two calls. Most refreshes are scheduled on the player through
 * scheduleOnPlayer, and their disposables go into the presenter's composite disposable. Each
 * update takes a snapshot of the query, result groups, load state and hasMore flag, together with
 * a playable and an UpdateType.
 */
package com.talrabex.biz.search.result.track.list.entity2view

import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.search.result.entity_controller.SearchResultPresenter
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.result.net.data.SearchType
import com.talrabex.biz.search.result.track.list.data.PlayableResultUpdate
import com.talrabex.biz.search.result.track.list.data.UpdateType
import com.talrabex.common.arch.sync.collectSync
import com.talrabex.common.download.DownloadListener
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.Scheduler
import io.reactivex.rxkotlin.addTo

class PlayTrackListController(query: String?,
                           searchMethod: SearchMethod?,
                           searchSessionId: String?,
                           enterMethod: EnterMethod?,
                           eventContext: EventContext?) :
        SearchResultPresenter<PlayableResultUpdate>(query, searchMethod, searchSessionId, enterMethod, eventContext) {
    /**
     * Null when there is no playing service or queue. Every scheduled refresh is then skipped, and
     * the queue observer is never registered.
     */
    private val playQueue: PlayerController? = PlayingServiceLocator.getPlayingService()?.getPlayQueue()

    private val syncListener = object : StateListener<CollectState> {
        override fun onStatesChanged(states: List<Pair<String, CollectState>>) {
            // Any change to any collect state triggers a full refresh with UpdateType.OTHER,
            // whichever entries changed.
            resetSearch()
        }
    }

    private val playQueueListener = object : PlayQueueObserver {
        override fun onPlayableAdded(playable: IPlayable?) = notifyPlayable(playable)
    }

    private val downloadListener = object : DownloadListener {
        // Refresh only when some download has completed or been reset
        override fun onDownloadablesAdded(downloadables: List<Downloadable>) {
            // Example: a batch with one DOWNLOADING and one COMPLETE item has a non-empty COMPLETE
            // group, so it refreshes. A batch that is all DOWNLOADING returns early.
            val downloadStateGroup = downloadables.groupBy { it.state }
            if (downloadStateGroup[DownloadState.COMPLETE].isNullOrEmpty() &&
                    downloadStateGroup[DownloadState.NONE].isNullOrEmpty()) return
            // Reuses the success path, so download changes are emitted as LOAD_MORE.
            onSearchSucceeded()
        }
    }

    /**
     * Listeners are registered once a scheduler is set; dispose removes them again.
     */
    override fun setScheduler(scheduler: Scheduler) {
        super.setScheduler(scheduler)
        playQueue?.setPlaybackListener(playQueueListener)
        collectSync?.addListener(syncListener)
        DownloadManager.addListener(downloadListener)
    }

    override fun getPageName(): String = "track"

    override fun getSearchType(): SearchType = SearchType.TRACK

    override fun notifyStateChanged() {
        playQueue?.scheduleOnPlayer {
            emitUpdate(playQueue.getCurrentPlayable())
        }?.addTo(getCompositeDisposable())
    }

    override fun onSearchSucceeded() {
        playQueue?.scheduleOnPlayer {
            // Success and failure both emit LOAD_MORE; only loadState tells them apart.
            emitUpdate(it.getCurrentPlayable(), updateType = UpdateType.LOAD_MORE)
        }?.addTo(getCompositeDisposable())
    }

    override fun onSearchFailed() {
        playQueue?.scheduleOnPlayer {
            emitUpdate(it.getCurrentPlayable(), updateType = UpdateType.LOAD_MORE)
        }?.addTo(getCompositeDisposable())
    }

    private fun resetSearch() {
        playQueue?.scheduleOnPlayer {
            // Unlike the search callbacks, a sync reset emits the default UpdateType.OTHER.
            emitUpdate(it.getCurrentPlayable())
        }?.addTo(getCompositeDisposable())
    }

    private fun notifyPlayable(playable: IPlayable?) {
        // Not scheduled on the player: it runs on the observer's calling thread and uses the added
        // playable instead of the current one.
        emitUpdate(playable, updateType = UpdateType.OTHER)
    }

    private fun emitUpdate(playable: IPlayable?, updateType: UpdateType = UpdateType.OTHER) {
        // Reads the presenter's result fields at call time, so an update reflects the state when
        // its task runs.
        setEntity(PlayableResultUpdate(query, resultGroups, loadState, hasMore, playable, updateType))
    }

    override fun dispose() {
        playQueue?.removePlaybackListener(playQueueListener)
        collectSync?.removeListener(syncListener)
        DownloadManager.removeListener(downloadListener)
        // Listeners are removed before the superclass teardown, so no callback should start a new
        // emit during it.
        super.dispose()
    }
}
