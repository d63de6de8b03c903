/*
 * Merges the player, playback-state, playback-time, sleep-timer, queue, playable-handler and
 * load-callback listeners into one type, so a single object can receive all of those events. Every
 * event declared here has a default body. Five of them forward to another listener method, so an
 * implementer that overrides only the target still sees the source event. The rest are empty. The
 * Defaults companion repeats most of these event names as static helpers that take the observer
 * explicitly and hand it to another listener's default. Some helpers delegate where the interface
 * body is empty, so calling the helper is not the same as calling super.
 */
package com.talrabex.common.player.queue.api

import com.talrabex.common.player.LoadingState
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.media_player.ext.playback_state.api.PlaybackStateListener
import com.talrabex.common.player.media_player.ext.playback_state.api.PlaybackStateListenerHelper
import com.talrabex.common.player.media_player.ext.playbacktime.PlaybackTimeListener
import com.talrabex.common.player.media_player.ext.playbacktime.PlaybackTimeListenerDefaults
import com.talrabex.common.player.media_player.ext.sleeptimer.SleepTimeListener
import com.talrabex.common.player.media_player.ext.sleeptimer.SleepTimeListenerDefaults
import com.talrabex.common.player.media_player.playback.PlayerListener
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.load.queue_loader.api.LoadCallback
import com.talrabex.common.player.queue.mode.QueueLoopMode

/**
 * 播放队列观察者
 * 统一监听播放器、播放时间回调、睡眠、PlayQueue、PlayableHandler
 */
interface PlayQueueObserver : PlayerListener, PlaybackStateListener, PlaybackTimeListener, SleepTimeListener, PlayQueueListener, PlayableHandler, LoadCallback {

    // The observer-side events, each paired in Defaults below with the player or queue event it
    // stands for. All default to doing nothing, but reset, the queue's change, which reaches the
    // observers that listen for it as onQueueChanged, and the loading and playback states, which
    // reach them as onLoadingStateChanged and onPlaybackStateChanged (the notification, the bottom
    // bar's play item), and the sleep timer's set and tick, which reach them as onRemainingTimeSet
    // and onRemainingTimeTick (the sleep-timer dialog, the More sheet's countdown).
    fun reset() { onQueueChanged() }
    /**
     * Empty here, but Defaults.onSourceSwitched forwards to the queue listener's source-changed
     * default. An override that needs that behaviour has to call the helper itself.
     */
    fun onSourceSwitched(source: PlaySource?, newPlaySource: PlaySource, isReuse: Boolean) {}
    fun onSourceChanged(source: PlaySource, isReuse: Boolean) {}
    fun onPlayableIndexChanged(playable: IPlayable, i: Int) {}
    /**
     * Empty here, while Defaults.onPlayableSeeked passes the position l to the playback-time
     * listener's onPositionSet.
     */
    fun onPlayableSeeked(playable: IPlayable, l: Long) {}
    fun onPlayableSpeedChanged(playable: IPlayable, l: Long, f: Float) {}
    /**
     * The same playable and state go to onLoadingStateChanged. An override that skips the super
     * call stops that listener method from firing for this event.
     */
    fun onPlayableLoadingState(playable: IPlayable, state: LoadingState) { onLoadingStateChanged(playable, state) }
    fun onPlayableStateChanged(playable: IPlayable, state: PlaybackState) {}
    /**
     * Empty here, while the Defaults helper routes both playables and the auto-play mode to the
     * queue listener's replaced default.
     */
    fun onPlayableSwitched(item: IPlayable?, changeTo: IPlayable?, autoPlayMode: AutoPlayMode?) {}
    fun onPlayableError(playable: IPlayable, e: Throwable) {}
    fun onPlayableCompleted(playable: IPlayable, forceSwitchToOther: Boolean, hasNext: Boolean) {}
    /**
     * The nullable time is passed on unchecked, so a null reaches onRemainingTimeSet as null.
     */
    fun onTimeUpdated(l: Long?) { onRemainingTimeSet(l) }
    fun onSourceLoading(isReuse: Boolean, source: PlaySource) {}
    fun onQueueLoaded(isReuse: Boolean, source: PlaySource, queue: PlayableQueue) {}
    fun onQueueLoadFailed(isReuse: Boolean, source: PlaySource, e: Throwable) {}
    fun onPlayableRemoved(playable: IPlayable) {}
    fun onPlayableMoved(playable: IPlayable, i: Int) {}
    /**
     * Empty here, while the Defaults helper feeds the duration l to the playback-time listener's
     * onPositionUpdated.
     */
    fun onPlayableDurationChanged(playable: IPlayable, l: Long) {}
    /**
     * Buffer-state events go to onPlaybackStateChanged, so any listener of that method also
     * receives buffering changes unless this is overridden.
     */
    fun onPlayableBufferState(playable: IPlayable, state: PlaybackState) { onPlaybackStateChanged(playable, state) }
    /**
     * The nullable value is forwarded unchanged to onRemainingTimeTick, null included.
     */
    fun onPositionChanged(l: Long?) { onRemainingTimeTick(l) }
    fun onPlayableBuffered(playable: IPlayable, i: Int) {}
    /**
     * Empty here, while the Defaults helper passes l to the playback-time listener's
     * onPositionDelta.
     */
    fun onPlayableProgressUpdated(playable: IPlayable, l: Long) {}
    fun onPlayablePaused(playable: IPlayable, i: Int) {}
    /**
     * Empty here, while the Defaults helper routes this event to the queue listener's removed
     * default.
     */
    fun onPlayableChangedTo(item: IPlayable?, changeToPlayable: IPlayable?, autoPlayMode: AutoPlayMode?) {}
    fun onPlayableFinished(playable: IPlayable) {}
    /**
     * A separate member from PlayableHandler.handlePlayableEvent. Overriding one does not affect
     * the other.
     */
    fun handlePlayable(playable: IPlayable) {}

    /**
     * Each helper takes the observer as its first argument so callers can run the shared fallback
     * without an instance method. Helpers with an empty body do nothing beyond accepting their
     * arguments.
     */
    companion object Defaults {
        /**
         * Goes through the queue listener's onQueueChanged default rather than calling
         * observer.onQueueChanged directly, so this path does not depend on an override of that
         * method.
         */
        fun reset(observer: PlayQueueObserver) {
            PlayQueueListenerDefaults.onQueueChangedDefault(observer)
        }

        /**
         * source may be null while newPlaySource may not; isReuse passes straight through.
         */
        fun onSourceSwitched(
            observer: PlayQueueObserver, source: PlaySource?, newPlaySource: PlaySource, isReuse: Boolean
        ) {
            PlayQueueListenerDefaults.onPlaySourceChangedDefault(observer, source, newPlaySource, isReuse)
        }

        fun onSourceChanged(observer: PlayQueueObserver, source: PlaySource, isReuse: Boolean) {
            PlayQueueListenerDefaults.onPlaySourceLoadedDefault(observer, source, isReuse)
        }

        /**
         * Accepts a null playable and passes it straight to the queue listener's added default. No
         * interface method of this name is declared in this type.
         */
        fun onPlayableAdded(observer: PlayQueueObserver, playable: IPlayable?) {
            PlayQueueListenerDefaults.onPlayableAddedDefault(observer, playable)
        }

        /**
         * Does nothing, the same as the interface default.
         */
        fun onPlayableIndexChanged(observer: PlayQueueObserver, playable: IPlayable, i: Int) {
        }

        /**
         * The seek target l becomes the position given to onPositionSet.
         */
        fun onPlayableSeeked(observer: PlayQueueObserver, playable: IPlayable, l: Long) {
            PlaybackTimeListenerDefaults.onPositionSet(observer, playable, l)
        }

        fun onPlayableSpeedChanged(
            observer: PlayQueueObserver, playable: IPlayable, l: Long, f: Float
        ) {
        }

        fun onPlayableLoadingState(
            observer: PlayQueueObserver, playable: IPlayable, state: LoadingState
        ) {
        }

        fun onPlayableStateChanged(observer: PlayQueueObserver, playable: IPlayable, state: PlaybackState) {
        }

        fun onPlayableSwitched(
            observer: PlayQueueObserver, item: IPlayable?, changeTo: IPlayable?, autoPlayMode: AutoPlayMode?
        ) {
            PlayQueueListenerDefaults.onPlayableReplacedDefault(observer, item, changeTo, autoPlayMode)
        }

        fun onPlayableError(observer: PlayQueueObserver, playable: IPlayable, e: Throwable) {
        }

        fun onPlayableCompleted(
            observer: PlayQueueObserver, playable: IPlayable, forceSwitchToOther: Boolean, hasNext: Boolean
        ) {
        }

        /**
         * Both the mode and the toast flag pass through unchanged. There is no interface method of
         * this name in this type.
         */
        fun onLoopModeChanged(observer: PlayQueueObserver, mode: QueueLoopMode, toast: Boolean) {
            PlayQueueListenerDefaults.onLoopModeChangedDefault(observer, mode, toast)
        }

        /**
         * The nullable time goes to the sleep-timer listener's remaining-time-set default without
         * a null check.
         */
        fun onTimeUpdated(observer: PlayQueueObserver, l: Long?) {
            SleepTimeListenerDefaults.onRemainingTimeSet(observer, l)
        }

        fun onSourceLoading(observer: PlayQueueObserver, isReuse: Boolean, source: PlaySource) {
        }

        fun onQueueLoaded(
            observer: PlayQueueObserver, isReuse: Boolean, source: PlaySource, queue: PlayableQueue
        ) {
        }

        fun onQueueLoadFailed(
            observer: PlayQueueObserver, isReuse: Boolean, source: PlaySource, e: Throwable
        ) {
        }

        fun onPlayableRemoved(observer: PlayQueueObserver, playable: IPlayable) {
        }

        /**
         * The second playable is handed on as the inserted one, so the queue listener's inserted
         * default receives item and insert in that order.
         */
        fun onPlayableReplaced(
            observer: PlayQueueObserver, item: IPlayable?, insert: IPlayable?, autoPlayMode: AutoPlayMode?
        ) {
            PlayQueueListenerDefaults.onPlayableInsertedDefault(observer, item, insert, autoPlayMode)
        }

        fun onPlayableMoved(observer: PlayQueueObserver, playable: IPlayable, i: Int) {
        }

        fun onPlayableDurationChanged(observer: PlayQueueObserver, playable: IPlayable, l: Long) {
            PlaybackTimeListenerDefaults.onPositionUpdated(observer, playable, l)
        }

        /**
         * Uses PlaybackStateListenerHelper rather than a Defaults object, taking the observer
         * explicitly instead of calling its own onPlaybackStateChanged.
         */
        fun onPlayableBufferState(observer: PlayQueueObserver, playable: IPlayable, state: PlaybackState) {
            PlaybackStateListenerHelper.onPlaybackStateChanged(observer, playable, state)
        }

        fun onPositionChanged(observer: PlayQueueObserver, l: Long?) {
            SleepTimeListenerDefaults.onRemainingTimeTick(observer, l)
        }

        /**
         * Like the started and stopped helpers, this does nothing and has no interface method of
         * the same name declared in this type.
         */
        fun onPlayablePrepared(observer: PlayQueueObserver, playable: IPlayable) {
        }

        fun onPlayableStarted(observer: PlayQueueObserver, playable: IPlayable) {
        }

        fun onPlayableBuffered(observer: PlayQueueObserver, playable: IPlayable, i: Int) {
        }

        fun onPlayableProgressUpdated(observer: PlayQueueObserver, playable: IPlayable, l: Long) {
            PlaybackTimeListenerDefaults.onPositionDelta(observer, playable, l)
        }

        fun onPlayablePaused(observer: PlayQueueObserver, playable: IPlayable, i: Int) {
        }

        fun onPlayableChangedTo(
            observer: PlayQueueObserver, item: IPlayable?, changeToPlayable: IPlayable?, autoPlayMode: AutoPlayMode?
        ) {
            // Delegates to the queue listener's removed default, passing both playables and the
            // mode in their given order.
            PlayQueueListenerDefaults.onPlayableRemovedDefault(observer, item, changeToPlayable, autoPlayMode)
        }

        fun onPlayableStopped(observer: PlayQueueObserver, playable: IPlayable) {
        }

        fun onPlayableFinished(observer: PlayQueueObserver, playable: IPlayable) {
        }

        fun handlePlayable(observer: PlayQueueObserver, playable: IPlayable) {
            // Ends in PlayableHandler's default, whose body is empty, so the playable is not acted
            // on by default.
            PlayableHandler.Defaults.handlePlayableDefault(observer, playable)
        }
    }
}
