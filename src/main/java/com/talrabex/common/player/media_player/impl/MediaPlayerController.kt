/*
 * Drives one playable at a time through a TtMediaPlayer engine, turning engine callbacks and
 * media-pipeline results into calls on a single PlayerListener and an integer playState.
 * isPrepared is the start path: it checks the PlayPolicy and audio focus, then either resumes a
 * paused engine or hands the current playable to the MediaProcessor pipeline. The pipeline's
 * ProcessorReporter callbacks then prepare and start the engine with the extras they supply.
 * PlayerEventAdapter relays engine events into private handlers, most of which do nothing when no
 * playable is set. useKitPosition and useKitDuration switch position and duration from local
 * values to engine values after render start and preparation, and stop clears both.
 */
package com.talrabex.common.player.media_player.impl

import android.content.Context
import android.util.SparseArray
import com.talrabex.common.player.LoadingState
import com.talrabex.common.player.error.BasePlayerError
import com.talrabex.common.player.error.PlayerErrorType
import com.talrabex.common.player.error.VideoStatusError
import com.talrabex.common.player.executor.PlayerExecutor
import com.talrabex.common.player.ext.isFetchingInfoError
import com.talrabex.common.player.ext.isInternalFetchError
import com.talrabex.common.player.ext.toPlayError
import com.talrabex.common.player.kit.api.IPlayer
import com.talrabex.common.player.kit.engine.TtMediaPlayer
import com.talrabex.common.player.kit.model.IResolution
import com.talrabex.common.player.media_player.ext.audio_focus.control.AudioFocusController
import com.talrabex.common.player.media_player.playback.DefaultPlayPolicy
import com.talrabex.common.player.media_player.playback.ExtrasProvider
import com.talrabex.common.player.media_player.playback.ForwardingPlayerListener
import com.talrabex.common.player.media_player.playback.PlayPolicy
import com.talrabex.common.player.media_player.playback.Player
import com.talrabex.common.player.media_player.playback.PlayerListener
import com.talrabex.common.player.media_player.processor.callback.MediaProcessor
import com.talrabex.common.player.media_player.processor.callback.ProcessorLogger
import com.talrabex.common.player.media_player.processor.callback.ProcessorReporter
import com.talrabex.common.player.media_player.processor.DataPipelineFactory
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.service.base.api.LogLevel
import com.talrabex.common.service.base.impl.BaseService
import com.ss.ttvideoengine.utils.Error

/**
 * Audio focus and the scheduler come from BaseService extensions looked up with getExtension on
 * each use; when an extension is absent, focus requests fail and the pipeline gets a null
 * scheduler.
 */
class MediaPlayerController(private val mContext: Context) : BaseService(), Player {

    /**
     * Each callback compares the reported id with the controller's current playable id, so results
     * that arrive after setPlayable has switched to another item, or that carry a null id, are
     * dropped.
     */
    private class ProcessorListenerImpl(val controller: MediaPlayerController) : ProcessorReporter {
        override fun reportInfo(id: String?) {
            val playable = controller.currentPlayable
            if (playable == null || id == null || playable.playableId != id) {
                return
            }
            controller.printLog("handlePlayStart() -> playable: ${playable}")
            // changeState runs the listener call before storing state 1, so a listener that calls
            // isLooping during onDurationChanged still sees the previous state.
            controller.changeState(1) {
                controller.listener.onDurationChanged(playable, 1)
            }
            controller.handleLoadStateChanged(LoadingState.LOAD_STATE_PLAY_START)
        }

        override fun reportEvent(id: String?, source: ExtrasProvider) {
            if (id == null) {
                return
            }
            val playable = controller.currentPlayable
            if (playable?.playableId == id) {
                // The policy is asked again when the pipeline result arrives; if it now
                // intercepts, focus is released and a stop with action 1 is reported instead of
                // starting the engine.
                if (!controller.isPlayIntercepted(true, true)) {
                    val extras = source.getExtras()
                    // prepare runs before start so the engine receives the extras supplied for
                    // this item.
                    controller.kitPlayer.prepare(extras)
                    controller.kitPlayer.start()
                } else {
                    controller.resetPlayback()
                }
            }
        }

        override fun reportFailure(id: String?, error: Throwable) {
            if (id == null) {
                return
            }
            val playable = controller.currentPlayable
            if (playable?.playableId == id) {
                // Failures go through handleError, so a MOBILE_NOT_ALLOW error resets playback
                // rather than reaching onError.
                controller.handleError(error)
            }
        }
    }

    /**
     * Engine-driven paused, playing and stopped events pass action 2, whereas pause passes 1, stop
     * passes 4 and resetPlayback passes 1.
     */
    private class PlayerEventAdapter(private val controller: MediaPlayerController) :
        IPlayer.PlayerEventListener {

        override fun onPrepared() {
            controller.onPrepared()
        }

        override fun onPaused() {
            controller.handlePlayPause(2)
        }

        override fun onSeekEnd(success: Boolean) {
            controller.currentPlayable?.let { controller.listener.onSeekFinished(it, success, false) }
        }

        override fun onSeekStateChanged(prev: Int, current: Int) {

        }

        override fun onProgress(position: Int, duration: Int) {

        }

        override fun onRenderStart() {
            controller.onRenderStart()
        }

        override fun onError(code: Int, extra: Int, obj: Any?) {
            controller.handlePlayerError(code, extra, obj)
        }

        override fun onCompletion() {
            controller.handleCompletion()
        }

        override fun onReset() {

        }

        override fun onVideoStreamBitrateChanged(resolution: IResolution?, bitrate: Int) {
            controller.printLog(
                "onVideoStreamBitrateChanged ->  mCurrentPlayable: ${controller.currentPlayable}, bitrate: $bitrate"
            )
        }

        override fun onBufferingUpdate(cachedDuration: Long, percent: Int) {
            controller.updateBufferPercent(cachedDuration, percent)
        }

        override fun onPlaying() {
            controller.handlePlaying(2)
        }

        override fun onStopped() {
            controller.handlePlayStop(2)
        }

        /**
         * Engine playback release only calls onPlayableStopped; playState and audio focus are left
         * unchanged.
         */
        override fun onPlaybackRelease(code: Int, value: Float) {
            controller.releasePlayable()
        }

        /**
         * An engine prepare request reaches the listener's onPlayingChanged with the prepared flag
         * true, which is the same path seekTo takes before render start.
         */
        override fun onPrepareRequest(isAutoPlay: Boolean) {
            controller.prepareSource(isAutoPlay)
        }

        override fun onLoadStateChanged(state: Int) {
            controller.handleLoadStateChanged(LoadingState.fromCode(state))
        }
    }

    //region private properties
    private val kitPlayer: TtMediaPlayer by lazy {
        // The engine is created on first access, and its listener is attached here. The stored
        // lambda reads pendingSeek each time it is invoked, so the engine sees the latest value
        // set by seekTo rather than a copy taken at creation.
        val sparseArray = SparseArray<Any>()
        // Supplies the pending seek position to the player.
        sparseArray.put(4) {
            pendingSeek
        }
        val player = TtMediaPlayer(mContext, valueSuppliers = sparseArray)
        player.setPlayerListener(playerListener)
        player
    }
    /**
     * Built lazily, so a call to prepare() before any load creates the pipeline only to release
     * it.
     */
    private val processor : MediaProcessor by lazy {
        DataPipelineFactory.createPipeline()
    }


    /**
     * Last state passed through handleLoadStateChanged; isReleased reports its isLoading flag.
     */
    private var loadingState = LoadingState.LOAD_STATE_PLAYABLE
    /**
     * Looked up on every access, so it is null whenever the PlayerExecutor extension is absent.
     */
    private val playerExecutor: PlayerExecutor?
        get() = getExtension(PlayerExecutor::class.java)
    /**
     * Position requested by seekTo before render start; read by getCurrentPosition and by the
     * engine's supplier, and cleared by stop.
     */
    private var pendingSeek: Int? = null
    /**
     * Set at render start; until then seekTo records pendingSeek instead of seeking the engine.
     */
    private var useKitPosition = false
    /**
     * Set in onPrepared; until then duration comes from the playable's playDuration and getSpeed
     * returns 0.
     */
    private var useKitDuration = false
    /**
     * addPlayPolicy replaces this rather than adding to it, so only the last policy is consulted;
     * the same holds for the listener.
     */
    private var interceptor: PlayPolicy = DefaultPlayPolicy()
    private var listener: PlayerListener = ForwardingPlayerListener()
    private val playerListener = PlayerEventAdapter(this)
    private var currentPlayable: IPlayable? = null
    /**
     * Written by changeState with 1 to 4 and by handleError with 5; stop, innerPause and isLooping
     * compare it against 1.
     */
    private var playState = 0
    /**
     * Reset to 0 by setPlayable and clamped to 100 once it reaches 97.
     */
    private var bufferPercent = 0
    //endregion

    override fun addPlayPolicy(interceptor: PlayPolicy) {
        this.interceptor = interceptor
    }

    override fun addListener(listener: PlayerListener) {
        this.listener = listener
    }

    override fun setPlayable(playable: IPlayable?) {
        printLog("setDataSource(), playable: $playable, mCurrentPlayable: ${currentPlayable}")
        // stop runs while the outgoing playable is still current, so its stop callbacks are
        // delivered for that item.
        stop()
        currentPlayable = playable
        bufferPercent = 0
    }

    override fun getCurrentPlayable(): IPlayable? = currentPlayable

    /**
     * With no current playable nothing is intercepted; otherwise the policy decides.
     */
    private fun isPlayIntercepted(autoPlay: Boolean, isPrepared: Boolean): Boolean {
        val currentPlayable = currentPlayable ?: return false
        return interceptor.shouldInterceptPlay(autoPlay, currentPlayable, isPrepared)
    }

    override fun isPrepared(): Boolean {
        printLog("play(), mCurrentPlayable: ${currentPlayable}")
        // An engine that is already playing counts as success without consulting the policy or
        // requesting focus again.
        if (kitPlayer.isPlaying()) {
            printLog("play(), inPlayingProcess")
            return true
        }
        if (isPlayIntercepted(true, true)) {
            printLog("play(), play intercepted")
            return false
        }

        // Focus is requested here (hasFocus asks the AudioManager each time); this fails when it is
        // refused or no AudioFocusController extension is present.
        if (!requestAudioFocus()) {
            printLog("play(), retrieveAudioFocus failed")
            return false
        }
        // A paused engine resumes in place; any other state goes through the pipeline, which
        // starts the engine later from its result callbacks.
        if (kitPlayer.isPaused()) {
            printLog("play(), resumePlay")
            kitPlayer.start()
        } else {
            loadEngineSourceAndPlay()
        }
        return true
    }


    private fun handlePlaying(action: Int) {
        currentPlayable?.let { playable ->
            printLog("handlePlaying() -> playable: $playable")
            changeState(2) {
                listener.onBitrateChanged(playable, action)
            }
        }
    }

    private fun handlePlayPause(action: Int) {
        currentPlayable?.let { playable ->
            printLog("handlePlayPause() -> playable: $playable")
            changeState(3) {
                listener.onProgress(playable, action)
            }
        }
    }

    private fun handlePlayStop(action: Int) {
        currentPlayable?.let { playable ->
            printLog("handlePlayStop() -> playable: $playable, action: $action")
            changeState(4) {
                listener.onQualityChanged(playable, action)
            }
        }
    }

    /**
     * Every state change notifies first and stores afterwards, so a listener that throws leaves
     * playState unchanged.
     */
    private fun changeState(state: Int, block: () -> Unit) {
        block()
        playState = state
    }


    private fun loadEngineSourceAndPlay() {
        printLog("loadEngineSourceAndPlay(), mCurrentPlayable: ${currentPlayable}")
        // Loads with autoplay true, the optional scheduler and a per-video cache lookup on the
        // engine; the new ProcessorListenerImpl reports back into this controller.
        currentPlayable?.let {
            processor.load(
                it,
                true,
                playerExecutor?.getScheduler(),
                { videoId ->
                    kitPlayer.getCacheInfo(videoId)
                },
                ProcessorListenerImpl(this)
            )
        }

    }

    /**
     * Releases only the pipeline; engine state and playState are untouched.
     */
    override fun prepare() {
        processor.release()
    }

    override fun stop() {
        printLog("stop(), mCurrentPlayable: ${currentPlayable}")
        useKitPosition = false
        useKitDuration = false
        pendingSeek = null
        // A stopped or finished engine is only reset, and stop is reported only if the stored
        // state is 1; audio focus is not released in this branch.
        if (kitPlayer.isStopped() || kitPlayer.isFinished()) {
            if (playState == 1) {
                handlePlayStop(4)
            }
            kitPlayer.reset()
        } else {
            // Otherwise the engine is stopped first, and stop is reported when the engine does not
            // report stopped afterwards; the engine is then reset and focus released.
            kitPlayer.stop()
            if (!kitPlayer.isStopped()) {
                handlePlayStop(4)
            }
            kitPlayer.reset()
            abandonAudioFocus()
        }
    }

    override fun pause(keepAudioFocus: Boolean) {
        // A caller pause passes action 1, and audio focus is kept only when keepAudioFocus is
        // true.
        innerPause(1)
        if (!keepAudioFocus) {
            abandonAudioFocus()
        }
    }

    private fun innerPause(action: Int) {
        // The pause callback fires only when the stored state is 1, but the engine is paused in
        // every case.
        if (playState == 1) {
            printLog("innerPause(), not in playing state", LogLevel.E)
            handlePlayPause(action)
        }
        kitPlayer.pause()
    }

    /**
     * Before render start the position is only recorded, and the listener gets a prepare request
     * with autoplay. Long.toInt keeps the low 32 bits, so positions outside the Int range wrap.
     */
    override fun seekTo(position: Long) {
        if (useKitPosition) {
            kitPlayer.seekTo(position.toInt())
        } else {
            pendingSeek = position.toInt()
            prepareSource(isAutoPlay = true)
        }
    }

    private fun releasePlayable() {
        currentPlayable?.let { listener.onPlayableStopped(it) }
    }

    private fun prepareSource(isAutoPlay: Boolean) {
        currentPlayable?.let { listener.onPlayingChanged(it, isAutoPlay, true) }
    }

    override fun isLooping(): Boolean = kitPlayer.isPlaying() || playState == 1

    override fun isMuted(): Boolean = kitPlayer.isPaused()

    override fun isReleased(): Boolean = loadingState.isLoading

    /**
     * Example: before onPrepared, a playable with playDuration 120000 reports 120000, and with no
     * playable the result is 0.
     */
    override fun getDuration(): Int = if (useKitDuration) {
        kitPlayer.getDuration().toInt()
    } else {
        currentPlayable?.playDuration ?: 0
    }

    override fun getCurrentPosition(): Int = if (useKitPosition) {
        kitPlayer.getCurrentPosition()
    } else {
        pendingSeek ?: 0
    }

    /**
     * Returns position divided by duration; for example, position 30000 with duration 120000 gives
     * 0.25, and a zero duration returns 0 instead of dividing.
     */
    override fun getVolume(): Float {
        val currentPosition = getCurrentPosition()
        val duration = getDuration()
        if (duration == 0) {
            return 0f
        }
        return (currentPosition.toFloat()) / duration
    }

    /**
     * Example: a buffer percent of 98 was stored as 100, so this returns 1.0; before onPrepared it
     * returns 0.
     */
    override fun getSpeed(): Float {
        if (useKitDuration) {
            return bufferPercent / 100f
        }
        return 0f
    }

    /**
     * Asks the policy with autoplay false and the looping state as the prepared flag. It returns
     * true when the policy would not intercept, and also when no playable is set.
     */
    override fun isSeeking(): Boolean {
        return !isPlayIntercepted(false, isLooping())
    }

    /**
     * Always gives the same result as isSeeking.
     */
    override fun isCompleted(): Boolean {
        if (!isSeeking()) {
            return false
        }
        return true
    }

    override val isReady: Boolean
        get() = useKitPosition

    /**
     * Delegates to handleCompletion, so when a playable is set the listener receives
     * onPlayableEnded and focus is released; the engine itself is not reset.
     */
    override fun reset() {
        handleCompletion()
    }

    /**
     * BaseService teardown runs first, then the engine is released and focus abandoned.
     */
    override fun destroy() {
        super<BaseService>.destroy()
        destroyInternal()
    }

    fun destroyInternal() {
        printLog("destroy()")
        kitPlayer.release()
        abandonAudioFocus()
    }

    override fun getProgress(): Float = kitPlayer.getPlaySpeed()

    override fun getPlayerState(): IPlayer.PlayerStatus = kitPlayer.getPlaybackInfo()

    /**
     * Duration switches to the engine's value before the listener hears onPlayablePrepared.
     */
    private fun onPrepared() {
        currentPlayable?.let { playable ->
            useKitDuration = true
            listener.onPlayablePrepared(playable)
        }
    }

    /**
     * Position and seeking move to the engine here, and the listener hears onPlayableSwitched
     * before the load state becomes LOAD_STATE_RENDER_START.
     */
    private fun onRenderStart() {
        currentPlayable?.let { playable ->
            useKitPosition = true
            listener.onPlayableSwitched(playable)
            handleLoadStateChanged(LoadingState.LOAD_STATE_RENDER_START)
        }
    }

    /**
     * Errors that carry an Error object first trigger the cache cleanup. Internal fetch errors
     * then go to onSourceRetry, while other errors are reported, followed by a seek to the
     * engine's start time and a stop. Errors without that object are reported as a
     * VideoStatusError holding the engine's code.
     */
    private fun handlePlayerError(code: Int, extra: Int, obj: Any?) {
        currentPlayable?.let { playable ->
            if (obj is Error) {
                val handled = obj.isInternalFetchError()
                deleteCachedDataSource(obj)
                if (handled) {
                    onSourceRetry(playable)
                } else {
                    handleError(obj.toPlayError())
                    seekTo(kitPlayer.getStartTime().toLong())
                    stop()
                }
            } else {
                handleError(VideoStatusError(code, "播放异常"))
            }
        }
    }

    private fun onSourceRetry(playable: IPlayable) {

    }

    /**
     * Only fetching-info errors reach the pipeline's prepare, whose logger records success or
     * failure along with the current playable.
     */
    private fun deleteCachedDataSource(error: Error?) {
        if (error == null || !error.isFetchingInfoError()) {
            return
        }
        currentPlayable?.let {
            processor.prepare(it, object : ProcessorLogger {
                override fun logInfo(message: String?) {

                }

                override fun logState(message: String?, success: Boolean) {
                    printLog(
                        "deleteCachedDataSource(), success: ${success}, mCurrentPlayable: ${currentPlayable}"
                    )
                }

                override fun logError(message: String?, error: Throwable) {
                    printError(
                        error,
                        "deleteCachedDataSource(), failed, mCurrentPlayable: ${currentPlayable}"
                    )
                }

            })
        }
    }

    /**
     * MOBILE_NOT_ALLOW errors skip onError and state 5; they reset playback and report
     * onPlayableStarted instead. Other errors notify the listener, set state 5 and release focus.
     * The error is logged even when no playable is set.
     */
    private fun handleError(throwable: Throwable) {
        printError(throwable, "handleError(), mCurrentPlayable: ${currentPlayable}")
        currentPlayable?.let { playable ->
            if (throwable is BasePlayerError && throwable.errorType == PlayerErrorType.MOBILE_NOT_ALLOW) {
                onMobileNetworkNotAllow()
            } else {
                listener.onError(playable, throwable)
                playState = 5
                abandonAudioFocus()
            }
        }
    }

    private fun onMobileNetworkNotAllow() {
        printLog("onMobileNetworkNotAllow(), mCurrentPlayable: ${currentPlayable}")
        currentPlayable?.let { playable ->
            resetPlayback()
            listener.onPlayableStarted(playable)
        }
    }

    /**
     * Shared by the interception path and the mobile-network path: focus is released, then a stop
     * with action 1 is reported and the state becomes 4.
     */
    private fun resetPlayback() {
        abandonAudioFocus()
        handlePlayStop(1)
    }

    /**
     * Returns false when the AudioFocusController extension is missing.
     */
    private fun requestAudioFocus(): Boolean {
        return getExtension(AudioFocusController::class.java)?.hasFocus() == true
    }

    private fun abandonAudioFocus() {
        getExtension(AudioFocusController::class.java)?.abandonFocus()
    }

    /**
     * The state is stored only while a playable is set, so with no playable isReleased keeps the
     * previous value.
     */
    private fun handleLoadStateChanged(loadState: LoadingState) {
        currentPlayable?.let { playable ->
            printLog("handleLoadStateChanged(), loadState: $loadState, playable: $playable")
            loadingState = loadState
            listener.onLoadingStateChanged(playable, loadState)
        }
    }

    private fun handleCompletion() {
        currentPlayable?.let { playable ->
            abandonAudioFocus()
            listener.onPlayableEnded(playable)
        }
    }

    /**
     * The stored percent is clamped, but the listener receives the raw value: 98 is stored as 100
     * yet passed as 0.98, together with the cached duration as the position.
     */
    private fun updateBufferPercent(position: Long, percent: Int) {
        currentPlayable?.let { playable ->
            bufferPercent = percent
            if (bufferPercent >= 97) {
                bufferPercent = 100
            }
            listener.onPositionUpdate(playable, position, (percent.toFloat()) / 100)
        }
    }
}
