/*
 * Wires a media player, a play queue, audio focus and three optional extensions into one player
 * service, and relays their events to subscribers. configure registers each extension in
 * ModuleLookup under the config's bid and attaches this class's listener adapters to it. Every
 * public call then asserts the executor and delegates to an extension looked up through
 * getExtension, falling back to a default value when that extension is absent. Events from the
 * player, queue, loader, state controller, time tracker and sleep timer come in through the
 * adapters and fan out to eventDispatcher. Play and queue decisions go through interceptorChain,
 * and releaseListeners, which destroy also calls, empties both shared registries.
 */
package com.talrabex.biz.playing.player.bach

import com.talrabex.biz.playing.player.bach.api.BachPlayer as IBachPlayer
import com.talrabex.common.arch.playconvert.getAudioEventContext
import com.talrabex.common.player.CompositePlayerListener
import com.talrabex.common.player.LoadingState
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.PlayInterceptorRegistry
import com.talrabex.common.player.queue.PlayerLoadState
import com.talrabex.common.player.kit.api.IPlayer
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.media_player.PauseSource
import com.talrabex.common.player.media_player.ext.playback_state.FinalPlaybackStateController
import com.talrabex.common.player.media_player.ext.playback_state.api.PlaybackStateController
import com.talrabex.common.player.media_player.ext.playback_state.api.PlaybackStateListener
import com.talrabex.common.player.media_player.ext.audio_focus.AudioFocusController as AudioFocusControllerImpl
import com.talrabex.common.player.media_player.ext.audio_focus.control.AudioFocusController
import com.talrabex.common.player.media_player.ext.playbacktime.PlaybackTimeController
import com.talrabex.common.player.media_player.ext.playbacktime.PlaybackTimeListener
import com.talrabex.common.player.media_player.ext.playbacktime.PlaybackTimeTracker
import com.talrabex.common.player.media_player.ext.sleeptimer.SleepTimeController
import com.talrabex.common.player.media_player.ext.sleeptimer.SleepTimeListener
import com.talrabex.common.player.media_player.ext.sleeptimer.SleepTimeTracker
import com.talrabex.common.player.media_player.impl.MediaPlayerController
import com.talrabex.common.player.media_player.playback.Player
import com.talrabex.common.player.media_player.playback.PlayPolicy
import com.talrabex.common.player.media_player.playback.PlayerListener
import com.talrabex.common.player.executor.HandlerExecutor
import com.talrabex.common.player.executor.PlayerExecutor
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueue
import com.talrabex.common.player.queue.api.PlayInterceptor
import com.talrabex.common.player.queue.api.PlayQueueListener
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayableGate
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.load.queue_loader.api.LoadCallback
import com.talrabex.common.player.queue.mode.QueueLoopMode
import com.talrabex.common.service.base.api.LogLevel
import com.talrabex.common.service.base.impl.BaseService
import com.talrabex.common.service.base.impl.ModuleLookup
import com.talrabex.common.util.AppContext
import com.talrabex.biz.playing.player.queue.PlayQueueController

/**
 * Holds no player or queue reference of its own: each call fetches the extension again, so calls
 * made before configure, or for an extension left unregistered, return the `?:` defaults and do
 * nothing else.
 */
class BachPlayer: BaseService(), IBachPlayer {

    /**
     * Set to the autoLoad flag of the latest playSource call made with reset true, and only in
     * that branch.
     */
    private var notifyOnChange = false
    /**
     * Registry of PlayInterceptors added through addQueueChangeListener. The play policy, the
     * queue gate and onPlayableEnded all consult it.
     */
    private val interceptorChain = PlayInterceptorRegistry()
    /**
     * Single fan-out point for every event this class forwards. Observers join it through
     * addPlaybackListener, and playSource adds a one-shot observer to it.
     */
    private val eventDispatcher = CompositePlayerListener()
    /**
     * Attached to the Player in configure, so the player asks the interceptor chain, with the
     * canPlay, playable and reset values it passes in, whether a play request is intercepted.
     */
    private val mediaPlayerListener: PlayPolicy = object : PlayPolicy {
        override fun shouldInterceptPlay(
            canPlay: Boolean,
            playable: IPlayable,
            reset: Boolean
        ): Boolean {
            return interceptorChain.shouldInterceptPlay(canPlay, playable, reset)
        }
    }

    /**
     * Attached to the Player in configure. Every callback ends up in eventDispatcher, and some
     * also drive the playback-time tracker and the state controller before doing so.
     */
    private val playbackListener: PlayerListener = object : PlayerListener {
        override fun onPlayableSwitched(playable: IPlayable) {
            eventDispatcher.onPlayableSwitched(playable)
        }

        override fun onPlayablePrepared(playable: IPlayable) {
            eventDispatcher.onPlayablePrepared(playable)
        }

        override fun onDurationChanged(playable: IPlayable, duration: Int) {
            super.onDurationChanged(playable, duration)
            // Clears the playable's audio event finish status before the START state is reported,
            // so a finish status left from an earlier play of the same playable does not carry
            // over.
            this@BachPlayer.playbackState(playable)
            notifyPlaybackState(playable, PlaybackState.PLAYBACK_STATE_START)
            eventDispatcher.onDurationChanged(playable, duration)
        }

        override fun onBitrateChanged(playable: IPlayable, bitrate: Int) {
            // Starts the playback-time tracker, if one is registered, before the PLAYING state
            // goes out.
            this@BachPlayer.getMediaPlayerExt()?.start()
            notifyPlaybackState(playable, PlaybackState.PLAYBACK_STATE_PLAYING)
            eventDispatcher.onBitrateChanged(playable, bitrate)
        }

        override fun onProgress(playable: IPlayable, progress: Int) {
            // Stops the playback-time tracker, if one is registered, and reports PAUSED before the
            // progress value is forwarded.
            this@BachPlayer.getMediaPlayerExt()?.stop()
            notifyPlaybackState(playable, PlaybackState.PLAYBACK_STATE_PAUSED)
            eventDispatcher.onProgress(playable, progress)
        }

        override fun onQualityChanged(playable: IPlayable, quality: Int) {
            this@BachPlayer.getMediaPlayerExt()?.stop()
            notifyPlaybackState(playable, PlaybackState.PLAYBACK_STATE_STOPPED)
            eventDispatcher.onQualityChanged(playable, quality)
        }

        // Passes the new state to the state controller and then to the observers
        private fun notifyPlaybackState(playable: IPlayable, playbackState: PlaybackState) {
            // The state controller is only present when finalPlaybackStateEnable was set. Without
            // it, observers still get onPlayerStateChanged.
            this@BachPlayer.getStateProvider()?.setPlaybackState(playable, playbackState)
            eventDispatcher.onPlayerStateChanged(playable, playbackState)
        }

        // Picks the next action after a track ends. In SINGLE loop mode the player is stopped and
        // play is requested again for the queue's current playable. Otherwise, if no interceptor
        // objects, the queue moves on and play is requested only if moveToNext returned true. If
        // an interceptor objects, the state controller is reset. For example, with loop mode LIST,
        // no objection and moveToNext returning false, nothing runs after the ended event.
        override fun onPlayableEnded(playable: IPlayable) {
            eventDispatcher.onPlayableEnded(playable)
            if (this@BachPlayer.getQueueLoopMode() == QueueLoopMode.SINGLE) {
                this@BachPlayer.play3()
                this@BachPlayer.addCallback(AutoPlayMode.AutoPlayVariantSeven)
            } else if (!this@BachPlayer.interceptorChain.shouldInterceptPlay(playable)) {
                val api = this@BachPlayer.getPlayQueueApi()
                // A null queue makes the comparison false, so no play request is made.
                if (api?.moveToNext(AutoPlayMode.AutoPlayVariantSeven) == true) {
                    this@BachPlayer.addCallback(AutoPlayMode.AutoPlayVariantSeven)
                }
            } else {
                this@BachPlayer.getStateProvider()?.reset()
            }
        }

        override fun onPositionUpdate(playable: IPlayable, position: Long, speed: Float) {
            eventDispatcher.onPositionUpdate(playable, position, speed)
        }

        override fun onError(playable: IPlayable, error: Throwable) {
            // The tracker is stopped first. Observers get onError before the ERROR state change,
            // so a listener reacting to the state already has the error.
            this@BachPlayer.getMediaPlayerExt()?.stop()
            eventDispatcher.onError(playable, error)
            notifyPlaybackState(playable, PlaybackState.PLAYBACK_STATE_ERROR)
        }

        override fun onLoadingStateChanged(
            playable: IPlayable,
            loadingState: LoadingState
        ) {
            eventDispatcher.onLoadingStateChanged(playable, loadingState)
        }

        override fun onPlayableStopped(playable: IPlayable) {
            eventDispatcher.onPlayableStopped(playable)
        }

        override fun onPlayingChanged(
            playable: IPlayable,
            isPlaying: Boolean,
            reset: Boolean
        ) {
            eventDispatcher.onPlayingChanged(playable, isPlaying, reset)
            // The tracker is refreshed only when playback turns on. A change to not playing is
            // only forwarded.
            if (isPlaying) {
                this@BachPlayer.getMediaPlayerExt()?.refresh()
            }
        }

        // The media player reports here a stream refused on mobile data.
        override fun onPlayableStarted(playable: IPlayable) {
            eventDispatcher.onPlayableRemoved(playable)
        }

        override fun onSeekFinished(playable: IPlayable, isSeekSuccess: Boolean, isSeekOnStop: Boolean) {
            eventDispatcher.onSeekFinished(playable, isSeekSuccess, isSeekOnStop)
        }
    }

    /**
     * Added to the queue as a filter in configure. Each answer comes straight from the interceptor
     * chain, so registered interceptors can hold back or reject queue contents and sources.
     */
    private val queueListener: PlayableGate = object : PlayableGate {
        override fun isReady(): Boolean {
            return interceptorChain.isReady()
        }

        override fun isEnabled(): Boolean {
            return interceptorChain.isEnabled()
        }

        override fun acceptsAll(
            playables: Collection<IPlayable>,
            source: PlaySource
        ): Boolean {
            return interceptorChain.acceptsAll(playables, source)
        }

        override fun acceptsSource(source: PlaySource): Boolean {
            return interceptorChain.acceptsSource(source)
        }

    }

    /**
     * Set as the queue's loader callback in configure. It turns load start, success and failure
     * into dispatcher events.
     */
    private val queueLoaderListener = object : LoadCallback {
        override fun onLoadStart(isAutoLoad: Boolean, source: PlaySource) {
            eventDispatcher.onSourceLoading(isAutoLoad, source)
        }

        override fun onLoadSuccess(
            isAutoLoad: Boolean,
            source: PlaySource,
            queue: PlayableQueue
        ) {
            // Calls setAutoLoad without an argument on the queue before observers hear of the
            // loaded queue.
            this@BachPlayer.getPlayQueueApi()?.setAutoLoad()
            eventDispatcher.onQueueLoaded(isAutoLoad, source, queue)
        }

        override fun onLoadError(
            isAutoLoad: Boolean,
            source: PlaySource,
            error: Throwable
        ) {
            eventDispatcher.onQueueLoadFailed(isAutoLoad, source, error)
        }
    }

    /**
     * Added as a queue listener in configure. Most callbacks forward directly, and two of them
     * also update queue and player state first.
     */
    private val queueApiListener = object : PlayQueueListener {
        override fun onPlaySourceChanged(
            oldSource: PlaySource?,
            newSource: PlaySource,
            autoLoad: Boolean
        ) {
            eventDispatcher.onSourceSwitched(oldSource, newSource, autoLoad)
        }

        override fun onPlaySourceLoaded(source: PlaySource, autoLoad: Boolean) {
            eventDispatcher.onSourceChanged(source, autoLoad)
        }

        override fun onLoopModeChanged(mode: QueueLoopMode, autoLoad: Boolean) {
            eventDispatcher.onLoopModeChanged(mode, autoLoad)
        }

        override fun onQueueChanged() {
            // After any queue change, setAutoLoad is called and the dispatcher is reset, before
            // observers can react.
            this@BachPlayer.getPlayQueueApi()?.setAutoLoad()
            eventDispatcher.reset()
        }

        override fun onPlayableReplaced(
            checker: IPlayable?,
            target: IPlayable?,
            autoPlay: AutoPlayMode?
        ) {
            eventDispatcher.onPlayableSwitched(checker, target, autoPlay)
        }

        // Runs in a fixed order: reset the time tracker, hand the queue's current playable to the
        // player, record the current index on the added playable, call setAutoLoad, and only then
        // notify observers. Observers therefore see the player and the index already updated.
        override fun onPlayableAdded(target: IPlayable?) {
            this@BachPlayer.getMediaPlayerExt()?.reset()
            this@BachPlayer.setPlayable()
            this@BachPlayer.updatePlayableIndex(target)
            this@BachPlayer.getPlayQueueApi()?.setAutoLoad()
            eventDispatcher.onPlayableAdded(target)
        }

        override fun onPlayableInserted(
            checker: IPlayable?,
            target: IPlayable?,
            autoPlay: AutoPlayMode?
        ) {
            eventDispatcher.onPlayableReplaced(checker, target, autoPlay)
        }
    }

    /**
     * Registered only when finalPlaybackStateEnable is set. It relays the state controller's own
     * change reports.
     */
    private val playbackStateListener: PlaybackStateListener = object : PlaybackStateListener {
        override fun onPlaybackStateChanged(
            playable: IPlayable,
            playbackState: PlaybackState
        ) {
            eventDispatcher.onPlaybackStateChanged(playable, playbackState)
        }
    }

    /**
     * Registered on the playback-time tracker only when playbackTimeEnable is set. All three
     * position callbacks are forwarded unchanged.
     */
    private val positionListener: PlaybackTimeListener = object : PlaybackTimeListener {
        override fun onPositionDelta(playable: IPlayable, position: Long) {
            eventDispatcher.onPositionDelta(playable, position)
        }

        override fun onPositionUpdated(playable: IPlayable, position: Long) {
            eventDispatcher.onPositionUpdated(playable, position)
        }

        override fun onPositionSet(playable: IPlayable, position: Long) {
            eventDispatcher.onPositionSet(playable, position)
        }
    }

    /**
     * Registered on the sleep timer only when sleepTimerControllerEnable is set. The remaining
     * time may be null and is forwarded as it is.
     */
    private val durationListener: SleepTimeListener = object : SleepTimeListener {
        override fun onRemainingTimeSet(time: Long?) {
            eventDispatcher.onRemainingTimeSet(time)
        }

        override fun onRemainingTimeTick(time: Long?) {
            eventDispatcher.onRemainingTimeTick(time)
        }
    }

    /**
     * Each of these lookups returns null when no such extension is available, and every caller
     * uses `?.` so that an absent extension turns into a default value instead of an exception.
     */
    private fun getMediaPlayer(): Player? = this.getExtension(Player::class.java)

    private fun getPlayQueueApi(): PlayQueue? = this.getExtension(PlayQueue::class.java)

    private fun getAudioFocus(): AudioFocusController? = this.getExtension(AudioFocusController::class.java)

    private fun getPositionProvider(): SleepTimeTracker? = this.getExtension(SleepTimeTracker::class.java)

    private fun getMediaPlayerExt(): PlaybackTimeTracker? = this.getExtension(PlaybackTimeTracker::class.java)

    private fun getStateProvider(): PlaybackStateController? = this.getExtension(PlaybackStateController::class.java)

    /**
     * Must run before other calls for them to reach a player or queue. The executor, Player,
     * PlayQueue and AudioFocusController are always registered. Each register lambda attaches this
     * instance's adapters to the new extension, so events begin to flow once registration is done.
     */
    fun configure(config: BachPlayerConfig) {
        ModuleLookup.register(config.bid, PlayerExecutor::class.java, HandlerExecutor())
            .register(
                config.bid,
                Player::class.java,
                MediaPlayerController(AppContext.getApplication())
            ) { mediaPlayer ->
                mediaPlayer.addListener(this.playbackListener)
                mediaPlayer.addPlayPolicy(this.mediaPlayerListener)
            }
            .register(config.bid, PlayQueue::class.java, PlayQueueController()) { queue ->
                queue.addListener(this.queueApiListener)
                queue.setLoader(this.queueLoaderListener)
                queue.addFilter(this.queueListener)
            }
            .register(
                config.bid, AudioFocusController::class.java,
                AudioFocusControllerImpl(AppContext.getApplication())
            )
        // The sleep timer, final playback state and playback-time extensions are each optional.
        // When a flag is false, the matching getter returns null, and calls such as
        // getPlaybackState or getStartPosition fall back to their defaults.
        if(config.sleepTimerControllerEnable) {
            ModuleLookup.register(
                config.bid,
                SleepTimeTracker::class.java,
                SleepTimeController()
            ) { positionProvider ->
                positionProvider.setListener(this.durationListener)
            }
        }
        if(config.finalPlaybackStateEnable) {
            ModuleLookup.register(
                config.bid,
                PlaybackStateController::class.java,
                FinalPlaybackStateController()
            ) { stateProvider ->
                stateProvider.setListener(this.playbackStateListener)
            }
        }
        if(config.playbackTimeEnable) {
            ModuleLookup.register(
                config.bid,
                PlaybackTimeTracker::class.java,
                PlaybackTimeController()
            ) { mediaPlayerExt ->
                mediaPlayerExt.setListener(this.positionListener)
            }
        }
    }

    /**
     * Requests play of the queue's current playable. The reason is given to audio focus first.
     * Then the result is false when there is no current playable or it reports it cannot play, and
     * otherwise it is whether the player reports itself prepared. For example, a playable that can
     * play with no Player registered gives null == true, which is false.
     */
    override fun addCallback(reason: AutoPlayMode): Boolean {
        this.getExecutor()?.assertReady()
        this.printLog("BachPlayer-> play(), reason: $reason")
        this.getAudioFocus()?.setListener(reason)
        val current = this.getCurrentPlayableOrNull()
        if (current == null || !current.canPlay()) {
            this.printLog("BachPlayer-> play(), current can not play, current: $current", LogLevel.W)
            return false
        } else {
            return this.getMediaPlayer()?.isPrepared() == true
        }
    }

    /**
     * Stops the player. The end-of-track handling, playSource with reset, and both
     * callback-removal methods use it to halt playback before they move the queue.
     */
    override fun play3() {
        this.getExecutor()?.assertReady()
        this.printLog("stop")
        this.getMediaPlayer()?.stop()
    }

    override fun getPlayerPosition(): Int {
        this.getExecutor()?.assertReady()
        return this.getMediaPlayer()?.getDuration() ?: 0
    }

    override fun getDuration(): Int {
        this.getExecutor()?.assertReady()
        return this.getMediaPlayer()?.getCurrentPosition() ?: 0
    }

    override fun getSpeed(): Float {
        this.getExecutor()?.assertReady()
        return this.getMediaPlayer()?.getVolume() ?: 0f
    }

    override fun getVolume(): Float {
        this.getExecutor()?.assertReady()
        return this.getMediaPlayer()?.getSpeed() ?: 0f
    }

    /**
     * The pause reason is recorded in audio focus before pausing, and getMediaPlayerSettings reads
     * it back from there.
     */
    override fun pause(reason: PauseSource?) {
        this.getExecutor()?.assertReady()
        this.getAudioFocus()?.setPlayer(reason)
        this.getMediaPlayer()?.pause()
        this.printLog("musicPlayer pauseClicked called")
    }

    override fun getMediaPlayerSettings(): PauseSource? {
        this.getExecutor()?.assertReady()
        return this.getAudioFocus()?.getPlayer()
    }

    override fun seekTo(millis: Long) {
        this.getExecutor()?.assertReady()
        this.getMediaPlayer()?.seekTo(millis)
    }

    override fun isPlayingStatus(): Boolean {
        this.getExecutor()?.assertReady()
        return this.getMediaPlayer()?.isLooping() ?: false
    }

    override fun isBuffering(): Boolean {
        this.getExecutor()?.assertReady()
        return this.getMediaPlayer()?.isMuted() ?: false
    }

    override fun isCompleted(): Boolean {
        this.getExecutor()?.assertReady()
        return this.getMediaPlayer()?.isReleased() ?: false
    }

    /**
     * Falls back to STOPPED when the final playback state extension was not registered.
     */
    override fun getPlaybackState(): PlaybackState {
        this.getExecutor()?.assertReady()
        return this.getStateProvider()?.playbackState ?: PlaybackState.PLAYBACK_STATE_STOPPED
    }

    override fun maybeLoadMore(autoLoad: Boolean) {
        this.getExecutor()?.assertReady()
        // Passes the flag straight to the queue. This is the only call here that sets auto-load to
        // a caller-chosen value.
        this.getPlayQueueApi()?.setAutoLoad(autoLoad)
    }

    override fun addPlayables(playables: List<IPlayable>): Int {
        this.getExecutor()?.assertReady()
        // Returns -1 when no queue is registered, which callers can tell apart from a count of
        // zero.
        return this.getPlayQueueApi()?.countPlayables(playables) ?: -1
    }

    override fun loadPlaylist(playableId: String, index: Int, count: Int): Boolean {
        this.getExecutor()?.assertReady()
        // Returns false when no queue is registered, as well as when the queue itself reports
        // failure.
        return this.getPlayQueueApi()?.moveItem(playableId, index, count) ?: false
    }

    override fun removePlayables(playableIds: List<String>) {
        this.getExecutor()?.assertReady()
        this.getPlayQueueApi()?.removeByIds(playableIds)
    }

    override fun getPreviousPlayables(): List<IPlayable>? {
        this.getExecutor()?.assertReady()
        return this.getPlayQueueApi()?.getPreviousPlayables()
    }

    override fun getNextPlayables(): List<IPlayable>? {
        this.getExecutor()?.assertReady()
        return this.getPlayQueueApi()?.getNextPlayables()
    }

    override fun loadPlaylistAt(playableId: String, index: Int?, reason: AutoPlayMode?): Boolean {
        this.getExecutor()?.assertReady()
        // The index and the reason may be null and are passed to the queue unchanged. The result
        // is false without a queue.
        return this.getPlayQueueApi()?.setCurrentPlayable(playableId, index, reason) ?: false
    }

    override fun getCurrentPlayableOrNull(): IPlayable? {
        this.getExecutor()?.assertReady()
        return this.getPlayQueueApi()?.getCurrentPlayable()
    }

    override fun getCurrentIndex(): Int {
        this.getExecutor()?.assertReady()
        // -1 means either no queue or whatever the queue itself reports. updatePlayableIndex can
        // write that -1 onto a playable.
        return this.getPlayQueueApi()?.getCurrentIndex() ?: -1
    }

    override fun getQueuePlayables(): List<IPlayable>? {
        this.getExecutor()?.assertReady()
        return this.getPlayQueueApi()?.getPlayables()
    }

    override fun getHistoryPlayables(): List<IPlayable>? {
        this.getExecutor()?.assertReady()
        // The whole queue, the current track with it: the recent-play history saves it and looks
        // the last played track up in it.
        return this.getPlayQueueApi()?.getPlayables()
    }

    override fun setPlayableId(timeMillis: Long?) {
        this.getExecutor()?.assertReady()
        // Passes the time, which may be null, to the sleep timer extension. Nothing happens when
        // that extension was not registered.
        this.getPositionProvider()?.startSleepTimer(timeMillis)
    }

    override fun getStartPosition(): Long? {
        this.getExecutor()?.assertReady()
        return this.getPositionProvider()?.getRemainingTime()
    }

    override fun getEndPosition(): Long? {
        this.getExecutor()?.assertReady()
        return this.getPositionProvider()?.getTotalTime()
    }

    /**
     * When reset is true the player is stopped first. The method returns false only when the queue
     * exists and playFrom returns false. With no queue, the null result is not equal to false, so
     * it goes on to the later branches and returns true. Without reset, it only calls
     * setAutoLoad(true). With reset, it registers a one-shot observer before calling
     * setAutoLoad(true). If the queue reports the load result synchronously, the observer is then
     * already in place to catch it.
     */
    override fun playSource(source: PlaySource, autoLoad: Boolean, reset: Boolean): Boolean {
        this.getExecutor()?.assertReady()
        if(reset) this.play3()
        if (this.getPlayQueueApi()?.playFrom(source, autoLoad, reset) == false) {
            com.bytedance.services.apm.api.a_2.a("canChangePlaySource is true, but changePlaySource failed")
            return false
        } else if (!reset) {
            this.getPlayQueueApi()?.setAutoLoad(true)
            return true
        } else {
            this.notifyOnChange = autoLoad
            // This observer removes itself on the first load success or failure. On success it
            // requests play with variant six only when autoLoad was true.
            this.addPlaybackListener(object : PlayQueueObserver {
                override fun onQueueLoadFailed(
                    appSource: Boolean,
                    source: PlaySource,
                    error: Throwable
                ) {
                    removePlaybackListener(this)
                }

                override fun onQueueLoaded(
                    appLink: Boolean,
                    source: PlaySource,
                    queue: PlayableQueue
                ) {
                    removePlaybackListener(this)
                    if(autoLoad) addCallback(AutoPlayMode.AutoPlayVariantSix)
                }
            })
            this.getPlayQueueApi()?.setAutoLoad(true)
            return true
        }
    }

    override fun stop() {
        this.getExecutor()?.assertReady()
        this.getMediaPlayer()?.prepare()
    }

    override fun getExecutor(): PlayerExecutor? = getExtension(PlayerExecutor::class.java)

    override fun isMuted(): Boolean {
        this.getExecutor()?.assertReady()
        return this.getMediaPlayer()?.isSeeking() ?: false
    }

    override fun isPaused(): Boolean {
        this.getExecutor()?.assertReady()
        return this.getMediaPlayer()?.isCompleted() ?: false
    }

    override fun addQueueChangeListener(listener: PlayInterceptor) {
        // Listeners become interceptors in interceptorChain, so they take part in the shouldInterceptPlay,
        // isReady, isEnabled and accepts decisions made for the player and queue.
        this.interceptorChain.addInterceptor(listener)
    }

    override fun removeQueueChangeListener(listener: PlayInterceptor) {
        this.interceptorChain.removeInterceptor(listener)
    }

    override fun removeCallback(reason: AutoPlayMode) {
        this.getExecutor()?.assertReady()
        // Acts only for an auto-play reason or when isReleased() reports true, which it reads from
        // the queue's hasNext. Otherwise the call does nothing.
        if(reason.isAutoPlay || this.isReleased()) {
            val next = this.getNextPlayable()
            val current = this.getCurrentPlayableOrNull()
            // Compares with ==, that is equals. When getNextPlayable returns the current playable,
            // the player is stopped before the queue moves.
            if (current != null && current == next) {
                this.play3()
            }
            // Play is requested only when the queue reports that it moved.
            if (this.getPlayQueueApi()?.moveToNext(reason) == true) {
                this.addCallback(reason)
            }
        }
    }

    override fun removeAllCallbacks(reason: AutoPlayMode) {
        this.getExecutor()?.assertReady()
        // Guarded by isPrepared(), which reads the queue's hasPrevious. If it is false or there is
        // no queue, nothing happens.
        if(this.isPrepared()) {
            val previous = this.getCurrentPlayable()
            val current = this.getCurrentPlayableOrNull()
            if (current != null && current == previous) {
                this.play3()
            }
            // Play is requested only when removeFromQueue reports success.
            if (this.getPlayQueueApi()?.removeFromQueue(reason) == true) {
                this.addCallback(reason)
            }
        }
    }

    override fun addPlaybackListener(listener: PlayQueueObserver) {
        // The listener is added to the shared dispatcher, so it receives every event the adapters
        // above forward.
        this.eventDispatcher.addListener(listener)
    }

    override fun removePlaybackListener(listener: PlayQueueObserver) {
        this.eventDispatcher.removeListener(listener)
    }

    override fun destroy() {
        // After the base init, all interceptors and observers are dropped, so registrations made
        // before destroy do not survive it.
        super<BaseService>.destroy()
        this.releaseListeners()
    }

    /**
     * Public and also reached from destroy. It empties both registries, including any one-shot
     * observer left by playSource whose load never finished.
     */
    fun releaseListeners() {
        this.interceptorChain.clearInterceptors()
        this.eventDispatcher.clear()
    }

    override fun getPlaybackRate(): Float {
        this.getExecutor()?.assertReady()
        return this.getMediaPlayer()?.getProgress() ?: 0f
    }

    private fun setPlayable() {
        this.getExecutor()?.assertReady()
        // With no queue, or no current playable, the player is handed null.
        this.getMediaPlayer()?.setPlayable(this.getPlayQueueApi()?.getCurrentPlayable())
    }

    private fun updatePlayableIndex(targetPlayable: IPlayable?) {
        this.getExecutor()?.assertReady()
        // Writes into the given playable itself. Nothing happens for a null target.
        targetPlayable?.currentPlayableIndex = this.getCurrentIndex()
    }

    private fun playbackState(playable: IPlayable?) {
        this.getExecutor()?.assertReady()
        // Only playables that carry an audio event context are touched. Others pass through
        // without a log line.
        val trackingExtra = playable?.getAudioEventContext()
        if(trackingExtra != null) {
            trackingExtra.audioFinishStatus = null
            this.printLog("update track playable: $playable")
        }
    }

    override fun getCurrentPlayable(): IPlayable? {
        this.getExecutor()?.assertReady()
        return this.getPlayQueueApi()?.getNextPlayable()
    }

    override fun getNextPlayable(): IPlayable? {
        this.getExecutor()?.assertReady()
        return this.getPlayQueueApi()?.getPreviousPlayable()
    }

    override fun isShuffleEnabled(): Boolean {
        this.getExecutor()?.assertReady()
        return this.getPlayQueueApi()?.hasLoaded() ?: false
    }

    override fun getPlaySource(): PlaySource? {
        this.getExecutor()?.assertReady()
        return this.getPlayQueueApi()?.getPlaySource()
    }

    override fun isLoopEnabled(): Boolean {
        this.getExecutor()?.assertReady()
        return this.getPlayQueueApi()?.hasMore() ?: false
    }

    override fun getQueueId(): String? {
        this.getExecutor()?.assertReady()
        return this.getPlayQueueApi()?.getQueueId()
    }

    override fun isPrepared(): Boolean {
        this.getExecutor()?.assertReady()
        return this.getPlayQueueApi()?.hasPrevious() ?: false
    }

    override fun isReleased(): Boolean {
        this.getExecutor()?.assertReady()
        return this.getPlayQueueApi()?.hasNext() ?: false
    }

    override fun getPlayQueue(): PlayerLoadState? {
        this.getExecutor()?.assertReady()
        return this.getPlayQueueApi()?.getLoadState()
    }

    override fun clearQueue() {
        this.getExecutor()?.assertReady()
        this.getPlayQueueApi()?.release()
    }

    override fun getQueueLoopMode(): QueueLoopMode {
        this.getExecutor()?.assertReady()
        // Without a queue, the loop mode is the enum's default. That is the mode onPlayableEnded
        // compares against SINGLE.
        return this.getPlayQueueApi()?.getQueueLoopMode() ?: QueueLoopMode.getDefault()
    }

    override fun getPlayerStatus(): IPlayer.PlayerStatus? {
        this.getExecutor()?.assertReady()
        return this.getMediaPlayer()?.getPlayerState()
    }

    override fun refreshQueue() {
        this.getExecutor()?.assertReady()
        this.getMediaPlayer()?.reset()
    }

    override fun playItem(playable: IPlayable) {
        this.getExecutor()?.assertReady()
        // Passes the playable straight to the dispatcher without touching the queue or the player.
        this.eventDispatcher.handlePlayable(playable)
    }

    companion object
}
