/*
 * Starts playback for a PlaySource and shows a delayed loading dialog while that playback is
 * pending. createPlayObservable picks one of two handlers over the shared PlayerController and
 * gives each a navigation listener and a loading listener. The loading listener turns progress
 * callbacks into a delayed show and duration callbacks into a dismiss, and both carry a Long
 * token. The object's fields hold the single dialog, the pending subscriptions and the latest
 * token, so a show or dismiss acts only when its token matches the latest one recorded. Play
 * results are only logged.
 */
package com.talrabex.biz.playing.play

import com.talrabex.biz.comment.playondemand.PlayOnDemandHandler
import com.talrabex.biz.playing.ClickType
import com.talrabex.biz.playing.common.helper.PlaySourceUtils
import com.talrabex.biz.playing.play_page.sub.SubPlayPageFragment
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.thread.ThreadPools
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.PlaySource
import com.talrabex.common.ui.alert.LoadingDialog
import com.talrabex.common.util.ThreadUtil
import com.ss.android.agilelogger.ALog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object PlayerControllerHelper {
    /**
     * The one dialog on screen. While it is non-null, scheduleShowLoadingDialog records the new
     * token but starts no new timer.
     */
    private var loadingDialog: LoadingDialog? = null
    private var showDialogDisposable: Disposable? = null
    private var playDisposable: Disposable? = null
    private var dismissDisposable: Disposable? = null
    /**
     * Latest token passed to scheduleShowLoadingDialog. A matching dismiss resets it to null, and
     * after that any timer still pending finds a mismatch and shows nothing.
     */
    private var loadingDialogToken: Long? = null// scheduleShowDialog是否执行的标记

    /**
     * 播放统一出口
     */
    fun play(source: PlaySource, navigator: Navigator?, type: ClickType?) {
        // Subscribes right away and keeps only the latest subscription. Success and failure are
        // only logged, so callers get no result back.
        playDisposable = createPlayObservable(source, source.startPlayableId, navigator, type)
            .subscribe(PlaySuccessConsumer, PlayErrorConsumer)
    }

    private fun createPlayObservable(
        source: PlaySource,
        startId: String?,
        navigator: Navigator?,
        clickType: ClickType?
    ): Observable<Boolean> {
        val canPlayOnDemand = PlaySourceUtils.canPlayOnDemand(source)
        // With no navigator there is no play-state listener, so playback starts without opening
        // the sub play page.
        val playStateListener =
            if (navigator == null) null else PlayNavigationCallbackImpl(navigator, source)
        val loadingStateListener = LoadingDialogCallbackImpl()
        // Sources that PlaySourceUtils allows go to the on-demand handler, and all others go to
        // the constrained handler. Both get the same arguments in the same order.
        return if (canPlayOnDemand) {
            PlayOnDemandHandler(
                queueApi,
                source,
                clickType,
                startId,
                playStateListener,
                loadingStateListener
            ).play()
        } else {// 约束播放  PlayWithConstraintHandler
            PlayWithConstraintHandler(
                queueApi,
                source,
                clickType,
                startId,
                playStateListener,
                loadingStateListener
            ).play()
        }
    }

    /**
     * 播放状态改变时回调
     * 1. playing变化时开启页面跳转
     */
    private class PlayNavigationCallbackImpl(
        private val navigator: Navigator,
        private val playSource: PlaySource
    ) : PlayStateListener {
        /**
         * Opens the sub play page on every change, whether isPlaying is true or false. Calls made
         * off the main thread are posted to the main thread executor, because navigation runs
         * there.
         */
        override fun onPlayingChanged(isPlaying: Boolean) {
            // 页面跳转
            if (ThreadUtil.isMainThread()) {
                // 主线程中直接执行
                SubPlayPageFragment.openSubPlayPage(navigator)
            } else {
                ThreadPools.getMainThreadExecutor().execute {
                    SubPlayPageFragment.openSubPlayPage(navigator)
                }
            }
        }
    }

    /**
     * Shared PlayerController that is passed as the queue argument to both play handlers.
     */
    private val queueApi = PlayerController

    /**
     * 负责Loading与dialog的显示消失
     */
    private class LoadingDialogCallbackImpl : PlayTimeListener {
        /**
         * Progress values act as the show token, and duration values act as the dismiss token. The
         * dialog closes only when a duration equals the latest progress value.
         */
        override fun onProgress(progress: Long) {
            scheduleShowLoadingDialog(progress)
        }

        override fun onDurationChanged(duration: Long) {
            dismissLoadingDialog(duration)
        }
    }

    private fun scheduleShowLoadingDialog(token: Long) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(
                LazyLogger.buildTag(TAG),
                "PlayerControllerHelper -> scheduleShowLoadingDialog(), token: $token, mLoadingDialog: $loadingDialog"
            )
        }
        // The token is stored before the dialog check. That way, even when a dialog is already
        // visible, a later dismiss carrying this token still matches and closes it.
        loadingDialogToken = token
        if (loadingDialog != null) return
        // Cancels any earlier timer, so only the newest request can show the dialog. Example:
        // calls with tokens 4 and then 9 within 500 ms leave a single timer for token 9.
        showDialogDisposable?.dispose()
        showDialogDisposable =
            Completable.timer(SCHEDULE_DELAY_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ShowLoadingDialogAction(token),
                    ShowLoadingDialogErrorConsumer(token)
                )
    }

    private fun dismissLoadingDialog(token: Long) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(
                LazyLogger.buildTag(TAG),
                "PlayerControllerHelper -> dismissLoadingDialog(), token: $token, mLoadingDialogToken: $loadingDialogToken"
            )
        }
        // Drops the previous dismiss subscription and then runs the token check and dismissal on
        // the main thread.
        dismissDisposable?.dispose()
        dismissDisposable = Completable.fromAction(DismissLoadingDialogAction(token))
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(DismissLogAction, DismissDialogErrorConsumer)
    }

    private class ShowLoadingDialogAction(private val token: Long) : Action {
        override fun run() {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.d(
                    LazyLogger.buildTag(TAG),
                    "PlayerControllerHelper -> scheduleShowLoadingDialog(), success, token: $token, mLoadingDialogToken: $loadingDialogToken"
                )
            }
            // Skips stale timers. Example: after onProgress(3) at 0 ms and onDurationChanged(3) at
            // 200 ms, the token is null when the timer fires at 500 ms, so no dialog appears.
            if (loadingDialogToken == null || loadingDialogToken != token) return
            // The dialog is attached to the last resumed activity. If there is none, loadingDialog
            // stays null and the next schedule call can try again.
            loadingDialog = ActivityStackTracker.lastResumedActivity?.get()?.let { LoadingDialog(it) }
            loadingDialog?.withCancelable(false)
            loadingDialog?.setVisible(true)
        }
    }

    /**
     * Only logs the timer failure, and only at ERROR level or lower. The dialog state is left
     * unchanged.
     */
    private class ShowLoadingDialogErrorConsumer(private val token: Long) : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                if (throwable == null) {
                    ALog.e(
                        LazyLogger.buildTag(TAG),
                        "PlayerControllerHelper -> scheduleShowLoadingDialog(), failed, token: $token, mLoadingDialogToken: $loadingDialogToken"
                    )
                } else {
                    ALog.e(
                        LazyLogger.buildTag(TAG),
                        "PlayerControllerHelper -> scheduleShowLoadingDialog(), failed, token: $token, mLoadingDialogToken: $loadingDialogToken",
                        throwable
                    )
                }
            }
        }
    }

    private class DismissLoadingDialogAction(private val token: Long) : Action {
        override fun run() {
            // Only a dismiss whose token equals the latest recorded token clears the state, so a
            // duration from an older request leaves a newer dialog or timer in place.
            if (loadingDialogToken == null || token != loadingDialogToken) return
            // Clearing the token here is what stops a still-pending show timer from opening the
            // dialog later.
            loadingDialogToken = null
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * Completion callback for the dismiss step. It logs at DEBUG level and runs even when the
     * token did not match.
     */
    private object DismissLogAction : Action {
        override fun run() {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.d(LazyLogger.buildTag(TAG), "dismissLoadingDialog dismiss")
            }
        }
    }

    /**
     * Errors from the dismiss step are logged at ERROR level and are not retried.
     */
    private object DismissDialogErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                if (t == null) {
                    ALog.e(LazyLogger.buildTag(TAG), "dismissLoadingDialog dismiss failed")
                } else {
                    ALog.e(LazyLogger.buildTag(TAG), "dismissLoadingDialog dismiss failed", t)
                }
            }
        }
    }

    /**
     * Receives the Boolean emitted by the chosen handler and only logs it.
     */
    private object PlaySuccessConsumer : Consumer<Boolean> {
        override fun accept(it: Boolean?) {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.d(LazyLogger.buildTag(TAG), "PlayerControllerHelper -> play(), success: $it")
            }
        }
    }

    private object PlayErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                if (t == null) {
                    ALog.e(LazyLogger.buildTag(TAG), "PlayerControllerHelper -> play(), failed")
                } else {
                    ALog.e(LazyLogger.buildTag(TAG), "PlayerControllerHelper -> play(), failed", t)
                }
            }
        }
    }

    /**
     * Show delay in milliseconds. Loads that produce a matching duration within 500 ms never show
     * the dialog.
     */
    private const val SCHEDULE_DELAY_TIME = 500L

    private const val TAG = "PlayerControllerHelper"
}
