/*
 * Keeps the all-results search view's state as AllResultState snapshots that pair the base
 * presenter's query, result groups, load state and hasMore with the player's current playable.
 * setScheduler registers the queue listener, the collect-sync listener and this query provider,
 * and dispose removes them. A playable added to the queue is emitted directly, and a sync change
 * calls scheduleUpdate. A finished search or a state change reads the current playable on the
 * player before emitting. playableKey holds the search id from the last successful search until
 * the next onShow.
 */
package com.talrabex.biz.search.result.all.view2

import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.search.SearchSessionHolder
import com.talrabex.biz.search.result.callback.QueryProvider
import com.talrabex.biz.search.result.entity_controller.SearchResultPresenter
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.result.net.data.SearchType
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.collectSync
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.Scheduler
import io.reactivex.rxkotlin.addTo

class AllResultPresenter(
    query: String?,
    searchMethod: SearchMethod?,
    searchSessionId: String?,
    enterMethod: EnterMethod?,
    eventContext: EventContext?
) : SearchResultPresenter<AllResultState>(
    query,
    searchMethod,
    searchSessionId,
    enterMethod,
    eventContext
), QueryProvider {

    /**
     * Listens to collect sync state changes.
     */
    private val syncListener = object : StateListener<CollectState> {
        // The changed states are not inspected: any batch of sync changes triggers a refresh.
        override fun onStatesChanged(states: List<Pair<String, CollectState>>) {
            onAccountChanged()
        }
    }

    /**
     * Play queue this presenter observes.
     */
    private val playerQueue = PlayingServiceLocator.getPlayingService()?.getPlayQueue()

    /**
     * Listens to the playing queue.
     */
    private val queueListener: PlayQueueObserver = object : PlayQueueObserver {

        // The added playable goes into the emitted state as its playable, even if the queue's
        // current playable is a different item.
        override fun onPlayableAdded(playable: IPlayable?) {
            onPlayableSwitched(playable)
        }
    }

    /**
     * Search id captured when the search succeeded; null again after [onShow].
     */
    fun getCurrentSearchId(): String? = playableKey

    override fun getPageName(): String = "all"

    override fun getSearchSource(): String? = null

    override fun getSearchType(): SearchType = SearchType.ALL

    private var playableKey: String? = null

    /**
     * The listeners and the provider binding made here are undone only in dispose.
     */
    override fun setScheduler(scheduler: Scheduler) {
        super.setScheduler(scheduler)

        // register queue listener.
        playerQueue?.setPlaybackListener(queueListener)

        // register sync listener.
        collectSync?.addListener(syncListener)

        // bind this provider to the search session.
        SearchSessionHolder.setQueryProvider(this)
    }

    /**
     * Called when the synced states change.
     */
    private fun onAccountChanged() {
        scheduleUpdate()
    }

    /**
     * Called when the queue reports a playable.
     */
    private fun onPlayableSwitched(playable: IPlayable?) {
        emitState(playable)
    }

    /**
     * Reads the current playable on the player and emits a new state with it.
     */
    override fun notifyStateChanged() {
        // If there is no play queue, nothing is emitted. The scheduled work is added to the
        // composite disposable, so it can be disposed with the presenter.
        playerQueue?.scheduleOnPlayer {
            emitState(it.getCurrentPlayable())
        }?.addTo(getCompositeDisposable())
    }

    override fun onSearchSucceeded() {
        // The id is stored before the asynchronous emission, so getCurrentSearchId already returns
        // it while the player work is pending.
        playableKey = searchId
        playerQueue?.scheduleOnPlayer {
            emitState(it.getCurrentPlayable())
        }?.addTo(getCompositeDisposable())
    }

    override fun onSearchFailed() {
        playerQueue?.scheduleOnPlayer {
            emitState(it.getCurrentPlayable())
        }?.addTo(getCompositeDisposable())
    }

    /**
     * The other fields are read from the base presenter at call time, so each state mixes the
     * latest search data with the given playable, which may be null.
     */
    private fun emitState(playable: IPlayable?) {
        // curPlay data.
        val finalPlayable = playable

        // state.
        val recState: AllResultState = AllResultState(
            query,
            resultGroups,
            loadState,
            hasMore,
            finalPlayable
        )

        // updates state.
        setEntity(recState)
    }

    override fun onShow() {
        super.onShow()
        // Clearing the key after super.onShow makes getCurrentSearchId return null until the next
        // successful search.
        playableKey = null
    }

    override fun dispose() {
        // The listeners and the provider are released before super.dispose.
        playerQueue?.removePlaybackListener(queueListener)
        collectSync?.removeListener(syncListener)
        SearchSessionHolder.clearQueryProvider()
        super.dispose()
    }
}
