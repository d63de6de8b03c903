/*
 * Routes a play click to one of six abstract hooks. The hook depends on two things: whether the
 * handler's source equals the controller's current source, and whether the clicked track id is
 * empty, is the playing track, or is another track. play() makes that choice inside an Observable
 * run on the player scheduler and stores the emitter so subclasses can emit the outcome.
 * changePlaySourceAndOpenPlayPage() asks the controller to play from this source, then waits for a
 * queue callback. On a load it opens the play page, starts playback and emits true; on a refusal
 * or failed load it emits false. The start time goes to the time listener when the change begins
 * and again when it ends.
 */
package com.talrabex.biz.playing.play

import com.talrabex.common.player.queue.api.playSource
import com.talrabex.common.player.queue.api.currentPlayable
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.ClickType
import com.talrabex.biz.playing.player.ErrorHandler
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.ext.getScheduler
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.ss.android.agilelogger.ALog
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Subclasses supply pageName, which prefixes debug and error log lines, and implement the six
 * hooks.
 */
abstract class PlayClickHandler(
    val playerController: PlayerController,
    val playSource: PlaySource,
    val clickType: ClickType?,
    val clickedTrackId: String?,
    private val playPageOpener: PlayStateListener?,
    private var playPageListener: PlayTimeListener?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Replaced on each subscription to play(). A hook must emit through it, or the Observable from
     * play() never emits or completes.
     */
    var emitter: ObservableEmitter<Boolean>? = null
    private var lastStartTime: Long? = null

    /**
     * Created on first use. It holds the subscriptions that set the playable source after a queue
     * loads.
     */
    val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    abstract val pageName: String

    abstract fun onPlayInCurrentQueue()
    abstract fun onPlayingTrackInCurrentQueue()
    abstract fun onNewTrackInCurrentQueue()
    abstract fun onPlayInNewQueue()
    abstract fun onPlayingTrackInNewQueue()
    abstract fun onNewTrackInNewQueue()

    /**
     * This block only dispatches and emits nothing itself. Because it is subscribed on the player
     * scheduler, the source comparison and the current-playable read both run there.
     */
    fun play(): Observable<Boolean> = Observable.create<Boolean> {
        emitter = it
        val currentSource = playerController.playSource
        debug { "play(), currentSource: $currentSource, mSource: $playSource, mClickedTrackId: $clickedTrackId" }
        if (currentSource == playSource) handleClickInCurrentQueue()
        else handleClickInNewQueue()
    }.subscribeOn(playerController.getScheduler())

    private fun handleClickInCurrentQueue() {
        // A null id and an empty id are treated alike as a click on the list rather than on a
        // track. For example, an id of "" with a matching source calls onPlayInCurrentQueue.
        if (clickedTrackId == null || clickedTrackId.isEmpty()) {
            debug { "onPlayInCurrentQueue()" }
            onPlayInCurrentQueue()
        } else {
            val currentPlayableId = playerController.currentPlayable?.playableId
            // When nothing is playing, currentPlayableId is null and cannot equal a non-empty
            // clicked id, so onNewTrackInCurrentQueue runs.
            if (currentPlayableId == clickedTrackId) {
                debug { "onPlayingTrackInCurrentQueue()" }
                onPlayingTrackInCurrentQueue()
            } else {
                debug { "onNewTrackInCurrentQueue()" }
                onNewTrackInCurrentQueue()
            }
        }
    }

    private fun handleClickInNewQueue() {
        if (clickedTrackId == null || clickedTrackId.isEmpty()) {
            debug { "onPlayInNewQueue()" }
            onPlayInNewQueue()
        } else {
            val currentPlayableId = playerController.currentPlayable?.playableId
            // The same id test as the current-queue case. The clicked track can already be playing
            // even though the source differs.
            if (currentPlayableId == clickedTrackId) {
                debug { "onPlayingTrackInNewQueue()" }
                onPlayingTrackInNewQueue()
            } else {
                debug { "onNewTrackInNewQueue()" }
                onNewTrackInNewQueue()
            }
        }
    }

    /**
     * Does nothing when no PlayStateListener was given.
     */
    fun openPlayPage(playing: Boolean = false) {
        debug { "openPlayPage()" }
        playPageOpener?.onPlayingChanged(playing)
    }

    /**
     * Cold: each subscription starts a fresh change with its own start time. It emits one boolean
     * and then completes once playFrom refuses or a queue callback arrives.
     */
    fun changePlaySourceAndOpenPlayPage(
        changePlayable: Boolean,
        openPage: Boolean = false,
        autoPlayMode: AutoPlayMode
    ): Observable<Boolean> = Observable.create<Boolean> {
        handleChangePlaySourceAndOpenPlayPage(it, changePlayable, openPage, autoPlayMode)
    }

    private fun reportPlayError(e: BaseLunaError) {
        when (e.errorCode) {
            // these error codes are not reported
            1000010,
            2100206 -> {
            }
            else -> {
                ErrorHandler.handleError(e)
            }
        }
    }

    private fun handleChangePlaySourceAndOpenPlayPage(
        emitter: ObservableEmitter<Boolean>,
        changePlayable: Boolean,
        openPage: Boolean,
        autoPlayMode: AutoPlayMode
    ) {
        debug { "handleChangePlaySourceAndOpenPlayPage()" }

        // The same timestamp goes to onProgress now and to onDurationChanged on every path that
        // ends, so the listener can pair the two calls.
        val startTime = System.currentTimeMillis()
        lastStartTime = startTime
        playPageListener?.onProgress(startTime)

        // The observer removes itself in both callbacks, so it handles only one load result.
        val listener = object : PlayQueueObserver {
            override fun onQueueLoaded(isLoadMore: Boolean, source: PlaySource, queue: PlayableQueue) {
                debug {
                    "handleChangePlaySourceAndOpenPlayPage(), onPlayQueueLoadSuccess duration: " +
                        (System.currentTimeMillis() - startTime)
                }
                playPageListener?.onDurationChanged(startTime)
                playerController.removePlaybackListener(this)
                // The page opens and true is emitted before the source is set, because
                // setPlayableSource is scheduled separately. So true means the queue loaded, not
                // that playback began.
                openPageAndPlay(openPage)
                emitter.onNext(true)
                emitter.onComplete()
            }

            private fun openPageAndPlay(play: Boolean) {
                playAfterPageOpen(play)
            }

            private fun playAfterPageOpen(playing: Boolean) {
                openPlayPage(playing)
                // Runs setPlayableSource on the player scheduler and keeps the subscription in
                // disposables. The outcome is only logged; it does not change what this Observable
                // emits.
                Completable.fromAction { playerController.setPlayableSource(autoPlayMode) }
                    .subscribeOn(playerController.getScheduler())
                    .subscribe(
                        {
                            if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                                if (!LazyLogger.isInitialized()) {
                                    LazyLogger.initialize()
                                }
                                ALog.d(LazyLogger.formatTag("UriExt"), "playAfterPlayPageOpen(), success")
                            }
                        }, { e ->
                            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                                if (!LazyLogger.isInitialized()) {
                                    LazyLogger.initialize()
                                }
                                if (e == null) {
                                    ALog.e(LazyLogger.formatTag("UriExt"), "playAfterPlayPageOpen(), success")
                                } else {
                                    ALog.e(LazyLogger.formatTag("UriExt"), "playAfterPlayPageOpen(), success", e)
                                }
                            }
                        }
                    ).addTo(disposables)
            }

            // A failed load still notifies the time listener and emits false. An error is not sent
            // down the Observable.
            override fun onQueueLoadFailed(isLoadMore: Boolean, source: PlaySource, error: Throwable) {
                // the formatted tag is used as is for logging
                val tag = LazyLogger.formatTag("tag_play_queue")
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.e(
                        tag,
                        "$pageName-> handleChangePlaySourceAndOpenPlayPage(), onPlayQueueLoadFailed"
                    )
                }
                playPageListener?.onDurationChanged(startTime)
                // The error is converted with toLunaError, and reportPlayError skips the two
                // listed codes.
                reportPlayError(error.toLunaError())
                playerController.removePlaybackListener(this)
                emitter.onNext(false)
                emitter.onComplete()
            }
        }
        // If playFrom returns false, no load callback is awaited, so false is emitted at once. The
        // listener is registered only after playFrom returns true.
        playerController.scheduleOnPlayer {
            if (!playerController.playFrom(playSource, false, changePlayable)) {
                playPageListener?.onDurationChanged(startTime)
                emitter.onNext(false)
                emitter.onComplete()
            } else {
                playerController.setPlaybackListener(listener)
            }
        }
    }

    // Writes a debug line under the play queue tag, prefixed with the page name.
    private inline fun debug(message: () -> String) {
        // Because the function is inline and takes a lambda, the message text is built only when
        // the debug level is enabled.
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("tag_play_queue"), "$pageName-> ${message()}")
        }
    }
}
