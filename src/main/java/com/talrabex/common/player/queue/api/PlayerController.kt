/*
 * Declares the player-facing control surface. It covers state queries for playing, paused,
 * stopped, prepared and loading, then seeking, pausing, speed, volume, mute, video size, buffered
 * position and the remaining sleep time. It also holds playback listeners, event interceptors and
 * an executor, alongside queue access that mirrors PlayQueue. Two extension properties at the end
 * expose the current-playable and play-source getters as properties.
 */
package com.talrabex.common.player.queue.api

import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.executor.PlayerExecutor
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.media_player.PauseSource
import com.talrabex.common.player.queue.PlayerLoadState
import com.talrabex.common.player.queue.mode.QueueLoopMode

/**
 * Several members, such as playFrom, setCurrentPlayable and setLooping (loads more), share
 * PlayQueue's signatures and defaults.
 */
interface PlayerController {

    fun isPrepared(): Boolean

    fun getPlayerInfo(): PauseSource?

    fun getPlayerId(): String?

    fun getSpeed(): Float

    /**
     * Called with no argument, flag defaults to false.
     */
    fun setLooping(flag: Boolean = false): Unit

    fun isMuted(): Boolean

    fun isPaused(): Boolean

    fun getCurrentPlayable(): IPlayable?

    fun getRemainingSleepTime(): Long?

    fun setPlayableSource(source: AutoPlayMode): Boolean

    fun setPlaybackListener(listener: PlayQueueObserver): Unit

    fun getPreviousPlayables(): List<IPlayable>

    fun getVideoHeight(): Int

    fun countPlayables(playables: List<IPlayable>): Int

    fun setSeekTarget(position: Long?): Unit

    fun hasNext(): Boolean

    fun release(): Unit

    fun getPlayables(): List<IPlayable>

    fun moveItem(id: String, fromIndex: Int, toIndex: Int): Boolean

    fun setPreloadIds(ids: List<String>): Unit

    fun getPreviousPlayable(): IPlayable?

    fun seekTo(position: Long): Unit

    fun isLoading(): Boolean

    fun playFrom(source: PlaySource, emit: Boolean, start: Boolean): Boolean

    fun getCurrentIndex(): Int

    fun getPlaybackState(): PlaybackState

    fun getQueuePlayables(): List<IPlayable>

    fun removePlaybackListener(listener: PlayQueueObserver): Unit

    fun getBufferedPosition(): Long?

    fun addEventListener(listener: PlayInterceptor): Unit

    /**
     * Called with no argument, the pause source passed is null.
     */
    fun pause(source: PauseSource? = null): Unit

    fun getVideoWidth(): Int

    fun getNextPlayable(): IPlayable?

    fun isStopped(): Boolean

    fun reset(): Unit

    fun getNextPlayables(): List<IPlayable>

    fun addPlayable(source: AutoPlayMode): Unit

    fun getLoadState(): PlayerLoadState

    fun removePlayable(source: AutoPlayMode): Unit

    fun getPlaySource(): PlaySource?

    fun setCurrentPlayable(id: String, index: Int? = null, mode: AutoPlayMode? = null): Boolean

    fun isPlaying(): Boolean

    fun getVolume(): Float

    fun getLoopMode(): QueueLoopMode

    fun getExecutor(): PlayerExecutor
}

/** The getters above under the property names their Kotlin callers read. */
val PlayerController.currentPlayable: IPlayable? get() = getCurrentPlayable()

/**
 * Calls getPlaySource() on every access and caches nothing, so two reads can return different
 * sources.
 */
val PlayerController.playSource: PlaySource? get() = getPlaySource()
