/*
 * Keeps the collect button's view data in main-thread live data and handles clicks on the button.
 * attach registers a sync listener and a player listener, and onCleared removes both. Playable
 * changes rebuild the view data from the track's stored collect state. Sync updates rebuild it
 * only when the current track's state differs from what is shown. A click first posts the flipped
 * state and then calls collect or unCollect.
 */
package com.talrabex.biz.playing.play_page.track.stats.collect

import com.talrabex.biz.playing.collect
import com.talrabex.biz.playing.play_page.navigation.getEventContextWithHost
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.unCollect
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.playconvert.invisible
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.getCollectState
import com.talrabex.common.arch.sync.getCollectSync
import com.talrabex.common.arch.util.doClickVibrate
import com.talrabex.common.arch.util.getVibrator
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext

/**
 * 收藏状态管理器
 *
 * 职责：将收藏的状态同步到收藏按钮上，并且处理收藏按钮的点击事件
 *
 */
class TrackCollectViewModel : BaseViewModel(), PlayableListener {

    private var eventContext: EventContext? = null
    /**
     * Holds the last playable passed to updatePlayable, even when it is not a track.
     * playerListener reacts only to this playable.
     */
    private var currentPlayable: IPlayable? = null

    private val collectViewData = MainThreadLiveData<CollectViewData>()
    fun getCollectViewData(): MainThreadLiveData<CollectViewData> {
        return collectViewData
    }

    fun attach(eventContext: EventContext?) {
        this.eventContext = eventContext
        // If getCollectSync returns null, no sync listener is registered and sync updates never
        // arrive.
        getCollectSync()?.addListener(syncListener)
        player.setPlaybackListener(playerListener)
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        updatePlayable(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        updatePlayable(playable)
    }

    private fun updatePlayable(playable: IPlayable?) {
        this.currentPlayable = playable
        // A playable that is not a track is still stored, but the previous view data stays in
        // place.
        if (playable is TrackPlayable) {
            buildViewData(playable)
        }
    }

    private fun buildViewData(playable: TrackPlayable) {
        val state = playable.track.getCollectState()
        val data = CollectViewData(
            withAnim = false,
            isCollected = state.isCollected,
            collectCount = state.collectCount,
            alpha = if (playable.invisible) 0.2f else 0.9f,
            enable = !playable.invisible,
            trackPlayable = playable,
        )
        postViewData(data)
    }

    private val syncListener = object : StateListener<CollectState> {
        override fun onStatesChanged(list: List<Pair<String, CollectState>>) {
            notifyStatesChanged(list)
        }
    }

    private fun notifyStatesChanged(list: List<Pair<String, CollectState>>) {
        // Before any view data exists there is no track to compare against, so sync updates are
        // dropped.
        val currentData = collectViewData.value ?: return
        if (isStateChanged(list, currentData)) {
            buildViewData(currentData.trackPlayable)
        }
    }

    private fun isStateChanged(list: List<Pair<String, CollectState>>, currentData: CollectViewData): Boolean {
        val collected = currentData.isCollected
        val collectCount = currentData.collectCount
        val trackId = currentData.trackPlayable.track.id
        // Only the first pair whose key equals the current track id is used, so updates for other
        // tracks are skipped.
        val newState = list.firstOrNull { it.first == trackId }
        // For example, if the button shows collected with a count of 5 and the incoming state is
        // collected with 6, this returns true. If the list has no entry for the track id, it
        // returns false.
        return newState?.second?.let { it.isCollected != collected || it.collectCount != collectCount } ?: false
    }

    // click event
    fun toggleCollect(trackPlayable: TrackPlayable) {
        val currentData = collectViewData.value
        // A click that arrives before any view data exists does nothing.
        if (currentData != null) {
            val collected = currentData.isCollected
            // For example, collected with a count of 5 becomes uncollected with 4, and uncollected
            // with 5 becomes collected with 6.
            val newCollectCount = if (collected) {
                currentData.collectCount - 1
            } else {
                currentData.collectCount + 1
            }
            // Alpha and enable take the visible values here and withAnim is true, whatever the
            // playable's invisibility.
            val newData = CollectViewData(
                withAnim = true,
                isCollected = !collected,
                collectCount = newCollectCount,
                alpha = 0.9f,
                enable = true,
                trackPlayable = trackPlayable,
            )
            // The view data is posted before the collect call, so the button changes right away. A
            // later sync update with a different state rebuilds the data from the stored state.
            postViewData(newData)

            val context = trackPlayable.getEventContextWithHost(eventContext)
            // Collecting also vibrates for 80 ms.
            if (collected) {
                trackPlayable.unCollect(context)
            } else {
                trackPlayable.collect(context)
                getVibrator()?.doClickVibrate(80L)
            }
        }
    }

    /**
     * Property initializers run in declaration order during construction, so player, syncListener
     * and playerListener are all set before attach can be called.
     */
    private val player = PlayerController

    private fun postViewData(collectViewData: CollectViewData) {
        this.collectViewData.value = collectViewData
    }

    override fun onCleared() {
        // Removes the two listeners that attach added.
        getCollectSync()?.removeListener(syncListener)
        player.removePlaybackListener(playerListener)
        super.onCleared()
    }

    private val playerListener = object : PlayQueueObserver {
        override fun handlePlayable(playable: IPlayable) {
            // Updates for any playable other than the current one are ignored.
            if (playable != currentPlayable) {
                return
            }
            updatePlayable(playable)
        }
    }

}
