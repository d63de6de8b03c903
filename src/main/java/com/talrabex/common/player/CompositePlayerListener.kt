/*
 * Fans the PlayQueueObserver callbacks it receives out to a list of observers, calling them one by
 * one in the order they were added. Most methods first call PatchProxy.proxy with their arguments.
 * When the result reports isSupported, they return at once and notify nobody; otherwise they walk
 * the list. Each listener call sits in its own try/catch, so an Exception from one observer goes
 * to ApmReporter and the rest still run. Several callbacks reach the listeners under another
 * method name, so which listener method fires depends on the entry point as well as the event.
 * Because the class is itself a PlayQueueObserver, one composite can be registered inside another.
 */
package com.talrabex.common.player

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.mode.QueueLoopMode
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 可以设置多个播放队列的回调，每个回调依次执行。
 */
open class CompositePlayerListener: PlayQueueObserver {

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Registered observers, kept in insertion order. CopyOnWriteArrayList iterates over a
     * snapshot, so a listener that adds or removes observers during a callback does not disturb
     * the current dispatch or throw ConcurrentModificationException. The change takes effect from
     * the next event.
     */
    private val listeners = CopyOnWriteArrayList<PlayQueueObserver>()

    /**
     * Drops every registered observer, whereas reset only forwards reset to them and leaves the
     * list as it is. Open, so a subclass may replace it.
     */
    open fun clear() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 18040).isSupported) {
            return
        }
        listeners.clear()
    }

    fun addListener(listener: PlayQueueObserver) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, patchRedirect, false, 18055).isSupported) {
            return
        }
        // A listener already present (by equals) is not added again, so re-adding it does not make
        // it hear each event twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: PlayQueueObserver) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, patchRedirect, false, 18061).isSupported) {
            return
        }
        // Removes the entry equal to the listener; a listener that was never added leaves the list
        // unchanged.
        listeners.remove(listener)
    }

    override fun reset() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 18048).isSupported) {
            return
        }
        listeners.forEach {
            // The pattern used by every relay here: the try covers one listener call only, so
            // after a failure the loop moves on to the next observer. Only Exception is caught, so
            // an Error thrown by a listener escapes and ends the dispatch.
            try {
                it.reset()
            } catch (e: Exception) {
                // Failures are reported with the class name as tag and otherwise swallowed, so the
                // caller never sees a listener's exception.
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    override fun onPlayablePrepared(playable: IPlayable) {
        if (PatchProxy.proxy(arrayOf<Any>(playable), this, patchRedirect, false, 18029).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayablePrepared(playable)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    override fun onPlayableStarted(playable: IPlayable) {
        if (PatchProxy.proxy(arrayOf<Any>(playable), this, patchRedirect, false, 18031).isSupported) {
            return
        }
        listeners.forEach {
            try {
                // The start that an outer composite hands on (its onPlayableSwitched, the render
                // start), relayed as it came.
                it.onPlayableStarted(playable)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * A stream refused on mobile data (BachPlayer hands on the media player's onPlayableStarted
     * here), which the player controller's mobile-data guide hears; relayed under its own name.
     */
    override fun onPlayableRemoved(playable: IPlayable) {
        // Unlike most relays in this class, no PatchProxy check runs first, so this always reaches
        // the listeners.
        listeners.forEach {
            try {
                it.onPlayableRemoved(playable)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Listeners hear this as onPlayableBufferState with the same playable and state, not as
     * onPlaybackStateChanged.
     */
    override fun onPlaybackStateChanged(playable: IPlayable, state: PlaybackState) {
        if (PatchProxy.proxy(arrayOf<Any>(playable, state), this, patchRedirect, false, 18051).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableBufferState(playable, state)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Not an override; it is the entry point that calls each listener's onPlayableStateChanged.
     * Take composite B registered in composite A. A.onPlayerStateChanged(p, s) calls
     * B.onPlayableStateChanged(p, s), which delegates to B.onPlayerStateChanged(p, s), so each of
     * B's listeners gets onPlayableStateChanged(p, s) once.
     */
    fun onPlayerStateChanged(playable: IPlayable, state: PlaybackState) {
        if (PatchProxy.proxy(arrayOf<Any>(playable, state), this, patchRedirect, false, 18046).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableStateChanged(playable, state)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * The state an outer composite hands on (its onPlayerStateChanged), relayed as it came, so the
     * player controller's listeners (the play icon, the bottom bar, the lock screen) hear it.
     */
    override fun onPlayableStateChanged(playable: IPlayable, state: PlaybackState) = onPlayerStateChanged(playable, state)

    /**
     * This single-argument switch reaches listeners as onPlayableStarted. Example: with composite
     * B registered, A.onPlayableSwitched(p) calls B.onPlayableStarted(p), which hands
     * onPlayableStarted(p) on to B's listeners.
     */
    override fun onPlayableSwitched(playable: IPlayable) {
        if (PatchProxy.proxy(arrayOf<Any>(playable), this, patchRedirect, false, 18035).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableStarted(playable)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Listeners receive this as onPlayableSpeedChanged, with position and ratio passed unchanged.
     */
    override fun onPositionUpdate(playable: IPlayable, position: Long, ratio: Float) {
        // Primitive arguments are boxed into the PatchProxy argument array, position as a Long and
        // ratio as a Float.
        if (PatchProxy.proxy(arrayOf(playable, java.lang.Long.valueOf(position), java.lang.Float.valueOf(ratio)), this, patchRedirect, false, 18057).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableSpeedChanged(playable, position, ratio)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Listeners receive this as onPlayableError with the same Throwable; the error is handed on as
     * an argument, not thrown.
     */
    override fun onError(playable: IPlayable, error: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any>(playable, error), this, patchRedirect, false, 18047).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableError(playable, error)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Listeners receive this as onPlayableLoadingState with the same loadState.
     */
    override fun onLoadingStateChanged(playable: IPlayable, loadState: LoadingState) {
        if (PatchProxy.proxy(arrayOf<Any>(playable, loadState), this, patchRedirect, false, 18060).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableLoadingState(playable, loadState)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Relayed under the same name with the same isSwitch flag, source and queue.
     */
    override fun onQueueLoaded(isSwitch: Boolean, playSource: PlaySource, queue: PlayableQueue) {
        // Boolean arguments go into the PatchProxy array as a Byte, 1 for true and 0 for false.
        // The other boolean relays below use the same encoding.
        if (PatchProxy.proxy(arrayOf(java.lang.Byte.valueOf((if (isSwitch) 1 else 0).toByte()), playSource, queue), this, patchRedirect, false, 18050).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onQueueLoaded(isSwitch, playSource, queue)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    override fun onSourceLoading(isSwitch: Boolean, playSource: PlaySource) {
        if (PatchProxy.proxy(arrayOf(java.lang.Byte.valueOf((if (isSwitch) 1 else 0).toByte()), playSource), this, patchRedirect, false, 18043).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onSourceLoading(isSwitch, playSource)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    override fun onQueueLoadFailed(isEmpty: Boolean, playSource: PlaySource, error: Throwable) {
        if (PatchProxy.proxy(arrayOf(java.lang.Byte.valueOf((if (isEmpty) 1 else 0).toByte()), playSource, error), this, patchRedirect, false, 18062).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onQueueLoadFailed(isEmpty, playSource, error)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    override fun onPlayableSwitched(track: IPlayable?, nextTrack: IPlayable?, autoPlayMode: AutoPlayMode?) {
        // arrayOf builds an array of nullable elements here, so a null track, nextTrack or mode
        // still goes to PatchProxy and then to every listener as null.
        if (PatchProxy.proxy(arrayOf(track, nextTrack, autoPlayMode), this, patchRedirect, false, 18036).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableSwitched(track, nextTrack, autoPlayMode)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * A null track is relayed to listeners as null.
     */
    override fun onPlayableAdded(track: IPlayable?) {
        if (PatchProxy.proxy(arrayOf<Any?>(track), this, patchRedirect, false, 18054).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableAdded(track)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    override fun onPlayableReplaced(preTrack: IPlayable?, nextTrack: IPlayable?, autoPlayMode: AutoPlayMode?) {
        if (PatchProxy.proxy(arrayOf(preTrack, nextTrack, autoPlayMode), this, patchRedirect, false, 18056).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableReplaced(preTrack, nextTrack, autoPlayMode)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    override fun onPlayableChangedTo(playableQueuePosition: IPlayable?, track: IPlayable?, autoPlayMode: AutoPlayMode?) {
        if (PatchProxy.proxy(arrayOf(playableQueuePosition, track, autoPlayMode), this, patchRedirect, false, 18038).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableChangedTo(playableQueuePosition, track, autoPlayMode)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * oldSource may be null while newPlaySource may not; both are forwarded unchanged together
     * with the flag.
     */
    override fun onSourceSwitched(oldSource: PlaySource?, newPlaySource: PlaySource, updateFromModifyPlayList: Boolean) {
        if (PatchProxy.proxy(arrayOf(oldSource, newPlaySource, java.lang.Byte.valueOf((if (updateFromModifyPlayList) 1 else 0).toByte())), this, patchRedirect, false, 18030).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onSourceSwitched(oldSource, newPlaySource, updateFromModifyPlayList)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    override fun onSourceChanged(playSource: PlaySource, isEmpty: Boolean) {
        if (PatchProxy.proxy(arrayOf(playSource, java.lang.Byte.valueOf((if (isEmpty) 1 else 0).toByte())), this, patchRedirect, false, 18042).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onSourceChanged(playSource, isEmpty)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Listeners receive this as onPlayableProgressUpdated with the same position.
     */
    override fun onPositionDelta(playable: IPlayable, position: Long) {
        if (PatchProxy.proxy(arrayOf(playable, java.lang.Long.valueOf(position)), this, patchRedirect, false, 18052).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableProgressUpdated(playable, position)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Listeners receive the end of a playable as onPlayableFinished.
     */
    override fun onPlayableEnded(playable: IPlayable) {
        if (PatchProxy.proxy(arrayOf<Any>(playable), this, patchRedirect, false, 18034).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableFinished(playable)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    override fun onLoopModeChanged(loopMode: QueueLoopMode, isEnterVideoMode: Boolean) {
        if (PatchProxy.proxy(arrayOf(loopMode, java.lang.Byte.valueOf((if (isEnterVideoMode) 1 else 0).toByte())), this, patchRedirect, false, 18044).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onLoopModeChanged(loopMode, isEnterVideoMode)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    override fun onPlayableStopped(playable: IPlayable) {
        if (PatchProxy.proxy(arrayOf<Any>(playable), this, patchRedirect, false, 18053).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableStopped(playable)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Listeners receive this as onPlayableCompleted, with both flags in the same order:
     * canHandleAudio, then canHandleVideo.
     */
    override fun onPlayingChanged(playable: IPlayable, canHandleAudio: Boolean, canHandleVideo: Boolean) {
        if (PatchProxy.proxy(arrayOf(playable, java.lang.Byte.valueOf((if (canHandleAudio) 1 else 0).toByte()), java.lang.Byte.valueOf((if (canHandleVideo) 1 else 0).toByte())), this, patchRedirect, false, 18032).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableCompleted(playable, canHandleAudio, canHandleVideo)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * A null progress passes straight through; listeners receive it as onTimeUpdated.
     */
    override fun onRemainingTimeSet(progress: Long?) {
        if (PatchProxy.proxy(arrayOf<Any?>(progress), this, patchRedirect, false, 18033).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onTimeUpdated(progress)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Each tick reaches listeners as onPositionChanged, and a null progress is allowed.
     */
    override fun onRemainingTimeTick(progress: Long?) {
        if (PatchProxy.proxy(arrayOf<Any?>(progress), this, patchRedirect, false, 18039).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPositionChanged(progress)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Listeners receive this as onPlayableDurationChanged with the time value. A composite among
     * them relays that onward under the same name.
     */
    override fun onPositionUpdated(playable: IPlayable, time: Long) {
        if (PatchProxy.proxy(arrayOf(playable, java.lang.Long.valueOf(time)), this, patchRedirect, false, 18059).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableDurationChanged(playable, time)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * The duration argument reaches listeners as the second argument of onPlayableSeeked.
     */
    override fun onPositionSet(playable: IPlayable, duration: Long) {
        if (PatchProxy.proxy(arrayOf(playable, java.lang.Long.valueOf(duration)), this, patchRedirect, false, 18045).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableSeeked(playable, duration)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Listeners receive this as onPlayableMoved with the Int duration.
     */
    override fun onDurationChanged(playable: IPlayable, duration: Int) {
        if (PatchProxy.proxy(arrayOf(playable, Integer.valueOf(duration)), this, patchRedirect, false, 18037).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableMoved(playable, duration)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Listeners receive this as onPlayableBuffered with the same percent.
     */
    override fun onQualityChanged(playable: IPlayable, percent: Int) {
        if (PatchProxy.proxy(arrayOf(playable, Integer.valueOf(percent)), this, patchRedirect, false, 18041).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableBuffered(playable, percent)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Listeners receive this as onPlayablePaused, with brushType as the Int argument.
     */
    override fun onBitrateChanged(playable: IPlayable, brushType: Int) {
        if (PatchProxy.proxy(arrayOf(playable, Integer.valueOf(brushType)), this, patchRedirect, false, 18063).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayablePaused(playable, brushType)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Listeners receive this as onPlayableIndexChanged, with brushType passed as it is.
     */
    override fun onProgress(playable: IPlayable, brushType: Int) {
        if (PatchProxy.proxy(arrayOf(playable, Integer.valueOf(brushType)), this, patchRedirect, false, 18064).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.onPlayableIndexChanged(playable, brushType)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Relayed under its own name, so a composite registered in another composite hands it on.
     */
    override fun onSeekFinished(playable: IPlayable, isSeekSuccess: Boolean, isSeekOnStop: Boolean) {
        // No PatchProxy check guards this relay, so it always reaches the listeners.
        listeners.forEach {
            try {
                it.onSeekFinished(playable, isSeekSuccess, isSeekOnStop)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * The position an outer composite hands on (its onPositionUpdated), relayed as it came.
     */
    override fun onPlayableDurationChanged(playable: IPlayable, l: Long) {
        // Also runs without a PatchProxy check, so the relay happens on every call.
        listeners.forEach {
            try {
                it.onPlayableDurationChanged(playable, l)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }

    /**
     * Relayed under the same name, with the same per-listener try/catch as the other callbacks.
     */
    override fun handlePlayable(playable: IPlayable) {
        if (PatchProxy.proxy(arrayOf<Any>(playable), this, patchRedirect, false, 18058).isSupported) {
            return
        }
        listeners.forEach {
            try {
                it.handlePlayable(playable)
            } catch (e: Exception) {
                ApmReporter.reportException(e, "CompositePlayerListener")
            }
        }
    }
}
