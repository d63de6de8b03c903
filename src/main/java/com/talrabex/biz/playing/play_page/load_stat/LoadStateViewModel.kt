/*
 * Turns the player's queue-loading progress into a PlayLoadState stream for the play page. Calling
 * registerQueueListener first attaches QueueListener, then takes one snapshot of the player's
 * current load state; after that, queue callbacks drive the same handlers. Loading is shown only
 * after a 200 ms delay held in pendingDisposable, and every DONE, EMPTY, NETWORK or ERROR post
 * cancels that pending emission first. Taps on the state view ask the player to reload, and
 * onCleared detaches the listener.
 */
package com.talrabex.biz.playing.play_page.load_stat

import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.player.queue.source.DailyMixSource
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class LoadStateViewModel : BaseViewModel(), OnStateViewClickListener {
    /**
     * Observers read the page state from here, and isLoadingState reads the last posted value
     * back.
     */
    val stateLiveData = MainThreadLiveData<PlayLoadState>()
    private val playerManager = PlayerController
    private val queueListener: QueueListener by lazy { QueueListener() }
    /**
     * Holds at most one delayed LOADING emission; it is disposed before a new one is scheduled or
     * a final state is posted.
     */
    private var pendingDisposable: Disposable? = null

    /**
     * Both steps run inside scheduleOnPlayer, with the listener attached before the snapshot is
     * read.
     */
    fun registerQueueListener() {
        playerManager.scheduleOnPlayer {
            playerManager.setPlaybackListener(queueListener)
            initLoadState()
        }
    }

    /**
     * Decides the first state from a single read of the player's load state.
     */
    private fun initLoadState() {
        val loadState = playerManager.getLoadState()
        val playSource = playerManager.getPlaySource()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(
                LazyLogger.formatTag("LoadStateViewModel"),
                "LoadStateViewModel -> initLoadState(), loadState: $loadState, playSource: $playSource"
            )
        }

        // 1. loading
        if (loadState.isLoading) {
            scheduleLoading()
            return
        }

        // 2. error
        val lunaError = loadState.error?.toLunaError()
        val queue = playerManager.getPlayables()
        // Example: code 1000000 with an empty queue becomes 2100205 and later posts NETWORK. With
        // a non-empty queue it stays 1000000 and posts DONE.
        val errorCode = lunaError?.let {
            if (it.errorCode == 1000000 && queue.isEmpty()) {
                // 错误码为 1000000 且播放列表为空时，改用错误码 2100205
                2100205
            } else {
                it.errorCode
            }
        }

        if (errorCode == 1000000) {
            showLoadingState(playSource)
        } else if (errorCode == null) {
            a_2.a("error code 为空")
        } else if (playSource == null) {
            // 播放器未初始化时，改为播放 DailyMixSource
            if (!LazyLogger.isInitialized()) LazyLogger.initialize()
            ALog.e(
                LazyLogger.formatTag("LoadStateViewModel"),
                "LoadStateViewModel -> initLoadState()",
                IllegalStateException("player not init when enter play page")
            )
            // There is no source to report an error for, so playback of a new DailyMixSource is
            // started instead of posting any state.
            playerManager.playFrom(DailyMixSource(), true, true)
        } else {
            // 处理错误状态
            handleErrorCode(playSource, errorCode)
        }
    }

    /**
     * The 200 ms delay lets a fast load finish and cancel this emission, so LOADING never flashes
     * on screen.
     */
    private fun scheduleLoading() {
        pendingDisposable?.dispose()
        pendingDisposable = Observable.just(
            PlayLoadState(LoadState.LOADING, null)
        ).delay(200, TimeUnit.MILLISECONDS).subscribe(
            { postState(it) },
            ScheduleErrorHandler
        )
    }

    /**
     * Only logs the failure of the delayed emission; no state is posted.
     */
    private object ScheduleErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                if (t == null) {
                    ALog.e(LazyLogger.formatTag("LoadStateViewModel"), "LoadStateViewModel -> scheduleLoading")
                } else {
                    ALog.e(LazyLogger.formatTag("LoadStateViewModel"), "LoadStateViewModel -> scheduleLoading", t)
                }
            }
        }
    }

    private fun handlePlayQueueLoadStart(loadFirst: Boolean, playSource: PlaySource?) {
        val queueEmpty = playerManager.getQueuePlayables().isEmpty()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(
                LazyLogger.formatTag("LoadStateViewModel"),
                "LoadStateController-> handlePlayQueueLoadStart(), isFirstPage: $loadFirst, playQueueEmpty: $queueEmpty"
            )
        }
        // Later pages, or a first page loading into a queue that already has items, leave the
        // current state unchanged.
        if (loadFirst && queueEmpty) {
            scheduleLoading()
            return
        }
    }

    /**
     * Despite its name, this posts DONE and drops any pending LOADING.
     */
    private fun showLoadingState(playSource: PlaySource?) {
        cancelScheduledLoading()
        postState(PlayLoadState(LoadState.DONE, playSource))
    }

    /**
     * Code 2100206 is ignored, and so are errors for a source that is no longer current.
     */
    private fun handleErrorCode(playSource: PlaySource?, errorCode: Int) {
        if (errorCode == 2100206) {
            return
        }

        if (playerManager.getPlaySource() != playSource) {
            // 当前为另外一个PlaySource，无需处理
            return
        }
        val currentPlayable = playerManager.getCurrentPlayable()
        cancelScheduledLoading()
        // Errors map to an empty, network or error view only when nothing is playing. With a
        // current playable the page shows DONE.
        if (currentPlayable == null) {
            when (errorCode) {
                2100100, 2100101 -> {
                    postState(PlayLoadState(LoadState.EMPTY, playSource))
                }
                2100205 -> {
                    postState(PlayLoadState(LoadState.NETWORK, playSource))
                }
                else -> {
                    postState(PlayLoadState(LoadState.ERROR, playSource))
                }
            }
        } else {
            postState(PlayLoadState(LoadState.DONE, playSource))
        }
    }

    private fun handlePlayableChange(newPlayable: IPlayable?) {
        // Only clears a LOADING that is already visible, which means the delayed emission has
        // fired. A null playable changes nothing.
        if (isLoadingState() && newPlayable != null) {
            cancelScheduledLoading()
            postState(PlayLoadState(LoadState.DONE, null))
        }
    }

    private fun isLoadingState(): Boolean {
        return stateLiveData.getValue()?.loadState == LoadState.LOADING
    }

    private fun cancelScheduledLoading() {
        pendingDisposable?.dispose()
    }

    override fun onStateViewClick(state: LoadState) {
        // Offline, only a toast is shown and the player is not touched.
        if (!NetworkManager.isNetworkAvailable()) {
            ToastHelper.showToast(R.string.no_network_line)
            return
        }
        playerManager.scheduleOnPlayer {
            // The service takes this as a refresh load of the current source's queue.
            playerManager.setLooping(true)
        }
    }

    /**
     * Written from the Rx delay callback too, relying on MainThreadLiveData to accept that.
     */
    private fun postState(stateWrapper: PlayLoadState) {
        stateLiveData.setValue(stateWrapper)
    }

    override fun onCleared() {
        // Detaches the same lazily created listener instance that registerQueueListener attached.
        playerManager.removePlaybackListener(queueListener)
        super.onCleared()
    }

    /**
     * Inner class so its callbacks can reach this view model's handlers.
     */
    private inner class QueueListener : PlayQueueObserver {
        override fun onSourceLoading(isFirstPage: Boolean, playSource: PlaySource) {
            handlePlayQueueLoadStart(isFirstPage, playSource)
        }

        override fun onQueueLoaded(
            isFirstPage: Boolean,
            playSource: PlaySource,
            queue: PlayableQueue
        ) {
            showLoadingState(playSource)
        }

        override fun onQueueLoadFailed(isFirstPage: Boolean, playSource: PlaySource, error: Throwable) {
            // Failures go through the same code mapping as the initial snapshot, but without the
            // 1000000 remap.
            handleErrorCode(playSource, error.toLunaError().errorCode)
        }

        override fun onPlayableAdded(playable: IPlayable?) {
            handlePlayableChange(playable)
        }
    }

    companion object
}
