/*
 * Fetches complete track information for the current track playable and publishes it again. A
 * playable change, a regained connection or a login each starts a load for the remembered
 * TrackPlayable. A successful load updates that playable's track in place and posts the same
 * object through playableLiveData. The network and login triggers fire only after register, and
 * onCleared removes both listeners.
 */
package com.talrabex.biz.playing.play_page.track.complete_track

import com.talrabex.biz.playing.common.repo.track.TrackRepository
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.account.AccountListenerAdapter
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.net.NetworkState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.user_plugin.SingletonClassManager
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.queue.api.IPlayable
import com.ss.android.agilelogger.ALog

class CompleteTrackViewModel : BaseViewModel(), PlayableListener {

    /**
     * Last TrackPlayable seen; it is null until one arrives and is not cleared by non-track
     * playables.
     */
    private var currentPlayable: TrackPlayable? = null

    val playableLiveData = MainThreadLiveData<TrackPlayable>()

    /**
     * Held in a field so the same function instance can be removed in onCleared.
     */
    private val networkEventListener: (NetworkState) -> Unit = {
        dispatchNetworkEvent(it)
    }
    /**
     * Only onLoggedIn is overridden, so only a login triggers a reload.
     */
    private val loginStateListener = object: AccountListenerAdapter() {
        override fun onLoggedIn() {
            dispatchAccountEvent()
        }
    }
    /**
     * Looked up on every access; if no repository is found, loads quietly do nothing.
     */
    private val trackRepository: TrackRepository?
        get() = SingletonClassManager.getSingleton(TrackRepository::class.java)

    fun register() {
        NetworkManager.addListener(networkEventListener)
        AccountManager.addListener(loginStateListener)
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        // Other playable types are ignored, and the previous currentPlayable stays in place.
        if (playable !is TrackPlayable) {
            return
        }
        currentPlayable = playable
        loadCompleteTrack(playable)
    }

    private fun dispatchNetworkEvent(networkState: NetworkState) {
        // Disconnect events are ignored; only a connected state retries the load.
        if (!networkState.isConnected()) {
            return
        }
        val trackPlayable = currentPlayable
        if (trackPlayable != null) {
            loadCompleteTrack(trackPlayable)
        }
    }

    private fun dispatchAccountEvent() {
        val trackPlayable = currentPlayable
        if (trackPlayable != null) {
            loadCompleteTrack(trackPlayable)
        }
    }

    private fun loadCompleteTrack(trackPlayable: TrackPlayable) {
        val repo = trackRepository ?: return
        repo
                .loadCompleteTrackInfo(trackPlayable.playableId)
                .subscribe({
                    // Changes the shared track object, then posts the same playable again so
                    // observers read the new data.
                    trackPlayable.track.update(it)
                    postPlayable(trackPlayable)
                }, { e ->
                    val logger = LazyLogger
                    // Errors are logged only when the logger's level allows ERROR, and the logger
                    // is initialised first if needed.
                    if (logger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                        if (!logger.isInitialized()) {
                            logger.init()
                        }
                        if (e == null) {
                            ALog.e(logger.buildTag("CompleteTrackViewModel"),
                                    "CompleteTrackViewModel -> loadCompleteTrackPlayable $trackPlayable")
                        } else {
                            ALog.e(logger.buildTag("CompleteTrackViewModel"),
                                    "CompleteTrackViewModel -> loadCompleteTrackPlayable $trackPlayable", e)
                        }
                    }
                })
                .addTo(this)
    }

    private fun postPlayable(trackPlayable: TrackPlayable) {
        playableLiveData.updateValue(trackPlayable)
    }

    override fun onCleared() {
        NetworkManager.removeListener(networkEventListener)
        AccountManager.removeListener(loginStateListener)
        super.onCleared()
    }

    companion object
}
