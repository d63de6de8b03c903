/*
 * Keeps a share entry's UI state in step with the current track playable and opens the share panel
 * on request. When the playable changes, the view model detaches its share-count listener from the
 * old track, emits a ShareViewData for the new one, then attaches a listener to the new track's
 * share-count service and registers a queue observer on the player. Each listener re-emits state
 * only when its update concerns the current playable. onCleared removes both listeners.
 */
package com.talrabex.biz.playing.play_page.track.stats.share

import com.talrabex.biz.playing.play_page.navigation.getEventContextWithHost
import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.share.ShareServiceHelper
import com.talrabex.biz.share.toSharePanelMeta
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.playconvert.invisible
import com.talrabex.common.arch.sync.ShareCountServiceFactory
import com.talrabex.common.arch.sync.getShareCount
import com.talrabex.common.arch.tea.event.ViewClickEvent
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger

class TrackSharePageViewModel : BaseViewModel(), PlayableListener {

    private var currentPlayable: IPlayable? = null

    private val uiStates = MainThreadLiveData<ShareViewData>()

    private val syncListener = SyncStatesListener(this)
    private val queueListener = QueueStateListener(this)

    private val player = PlayerController

    fun getUiStates() = uiStates

    override fun onPositionChanged(position: PlayablePosition?) {
        super.onPositionChanged(position)
    }

    /**
     * Unsubscribing has to run before currentPlayable is replaced, because unsubscribeSyncListener
     * finds the service through currentPlayable; in the other order the old track's listener would
     * stay attached.
     */
    override fun onPlayableChanged(playable: IPlayable?) {
        unsubscribeSyncListener()
        currentPlayable = playable

        emitPlayableState(playable)

        subscribeListeners()
    }

    private fun unsubscribeSyncListener() {
        (currentPlayable as? TrackPlayable)?.let {
            ShareCountServiceFactory.getShareCountService(it.track)?.removeListener(syncListener)
        }
    }

    private fun subscribeListeners() {
        val playable = currentPlayable

        // A playable that is not a TrackPlayable gets no listeners, and emitPlayableState ignores
        // it as well, so uiStates keeps its last value.
        if (playable is TrackPlayable) {
            playable.track?.let {
                it.getShareCount()
            }
            ShareCountServiceFactory.getShareCountService(playable.track)?.addListener(syncListener)
            player.setPlaybackListener(queueListener)
        }
    }

    override fun onPlayableBound(playable: IPlayable) {
        emitPlayableState(playable)
    }

    /**
     * The share count is read fresh from the track on every call, so each listener can just call
     * this instead of carrying the new count.
     */
    private fun emitPlayableState(playable: IPlayable?) {
        if(playable is TrackPlayable) {
            emitState(
                ShareViewData(
                    shareCount = playable.track.getShareCount(),
                    // invisible playables get a dimmed, hidden share entry
                    alpha = if (playable.invisible) 0.2f else 0.9f,
                    enabled = !playable.invisible,
                    trackPlayable = playable
                )
            )
        }
    }

    private fun emitState(data: ShareViewData) {
        uiStates.update(data)
    }

    /**
     * The panel opens and the click is logged only when navigator is non-null; with null nothing
     * is shown or logged.
     */
    fun share(navigator: Navigator?, trackPlayable: TrackPlayable, context: EventContext?) {
        val meta = trackPlayable.track.toSharePanelMeta()
        if (navigator != null) {
            ShareServiceHelper.getShareService()?.showSharePanel(navigator, meta)
            trackShareEvent(trackPlayable, context)
        }
    }

    /**
     * If the playable yields no event context or no logger, the click is not logged and no error
     * is raised.
     */
    private fun trackShareEvent(playable: TrackPlayable, context: EventContext?) {
        val event = ViewClickEvent(ViewClickEvent.Type.SHARE)
        playable.getEventContextWithHost(context)?.getLogger()?.log(event)
    }

    /**
     * Both listeners are detached before super.onCleared so that neither can emit into a cleared
     * view model.
     */
    override fun onCleared() {
        player.removePlaybackListener(queueListener)
        unsubscribeSyncListener()
        super.onCleared()
    }

    private class SyncStatesListener(private val viewModel: TrackSharePageViewModel) : StateListener<Int> {
        /**
         * Each pair holds an id and a value; the value is not used here. A matching id only
         * triggers a re-read through emitPlayableState, and updates for other tracks are dropped.
         */
        override fun onStatesChanged(states: List<Pair<String, Int>>) {
            (viewModel.currentPlayable as? TrackPlayable)?.let {
                states.find { s -> s.first == it.track?.id }?.let { uState ->
                    viewModel.emitPlayableState(it)
                }
            }
        }
    }

    private class QueueStateListener(private val viewModel: TrackSharePageViewModel) : PlayQueueObserver {
        override fun handlePlayable(playable: IPlayable) {
            // The equality check keeps events for other queue items from overwriting the current
            // entry's state.
            if (playable == viewModel.currentPlayable) {
                viewModel.emitPlayableState(playable)
            }
        }
    }

}
