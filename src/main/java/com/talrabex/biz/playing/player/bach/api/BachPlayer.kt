/*
 * Declares the player contract that callers use to read queue and playback state, load sources or
 * playlists, register listeners and control playback, and it defines no behaviour of its own. Most
 * getters return nullable values, so callers must handle a missing queue, source, status, executor
 * or current item.
 */
package com.talrabex.biz.playing.player.bach.api

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.executor.PlayerExecutor
import com.talrabex.common.player.kit.api.IPlayer
import com.talrabex.common.player.media_player.PauseSource
import com.talrabex.common.player.media_player.playback.PlayerListener
import com.talrabex.common.player.queue.PlayerLoadState
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayInterceptor
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.mode.QueueLoopMode
import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * Player contract; its lifecycle hooks come from ServiceLifecycle.
 */
interface BachPlayer : ServiceLifecycle {
    /**
     * Nullable, so callers must handle the case where nothing is current.
     */
    fun getCurrentPlayable(): IPlayable?

    fun getNextPlayable(): IPlayable?

    fun isShuffleEnabled(): Boolean

    fun getPlaySource(): PlaySource?

    fun isLoopEnabled(): Boolean

    fun getQueueId(): String?
    fun isPrepared(): Boolean
    fun isReleased(): Boolean
    fun getPlayQueue(): PlayerLoadState?

    fun clearQueue()

    fun getQueueLoopMode(): QueueLoopMode?
    fun getPlayerStatus() : IPlayer.PlayerStatus?
    fun refreshQueue()
    fun play3()
    fun playItem(item: IPlayable)
    fun addPlayables(items: List<IPlayable>): Int
    fun setPlayableId(autoPlayId: Long?)
    fun playSource(
        source: PlaySource,
        isLoadDataInCurrent: Boolean,
        load: Boolean
    ): Boolean
    /**
     * Here initialIndex and reason may be null, while loadPlaylist below requires a non-null Int
     * index.
     */
    fun loadPlaylistAt(
        playlistId: String,
        initialIndex: Int?,
        reason: AutoPlayMode?
    ): Boolean

    fun loadPlaylist(
        playlistId: String,
        initialIndex: Int,
        i: Int
    ): Boolean

    /**
     * pauseSource defaults to null, so a bare pause() is a valid call and implementations must
     * accept a missing source.
     */
    fun pause(pauseSource: PauseSource? = null)
    /**
     * Called without arguments, the flag is false.
     */
    fun maybeLoadMore(boolean: Boolean = false)
    /**
     * Callbacks are keyed by AutoPlayMode; adding reports a Boolean, while removeCallback and
     * removeAllCallbacks return nothing.
     */
    fun addCallback(reason: AutoPlayMode): Boolean
    fun addQueueChangeListener(listener: PlayInterceptor)

    fun addPlaybackListener(listener: PlayQueueObserver)

    /**
     * Seeking takes a Long position, but getPlayerPosition and getDuration report Int values, so
     * callers convert between the two widths.
     */
    fun seekTo(position: Long)

    fun getPlayerPosition(): Int

    /**
     * Removal takes String keys rather than IPlayable instances, unlike addPlayables.
     */
    fun removePlayables(list: List<String>)

    fun removeCallback(reason: AutoPlayMode)

    fun removeQueueChangeListener(listener: PlayInterceptor)

    fun removePlaybackListener(listener: PlayQueueObserver)

    fun removeAllCallbacks(reason: AutoPlayMode)

    fun getDuration(): Int

    fun getSpeed(): Float

    fun getVolume(): Float

    fun getMediaPlayerSettings(): PauseSource?

    fun isPlayingStatus(): Boolean

    fun isBuffering(): Boolean
    fun isCompleted(): Boolean
    /**
     * Unlike most state getters here, this one is non-null, so an implementation must always
     * supply a state.
     */
    fun getPlaybackState(): PlaybackState

    fun getPreviousPlayables(): List<IPlayable>?

    fun getNextPlayables(): List<IPlayable>?

    fun getCurrentPlayableOrNull(): IPlayable?
    fun getCurrentIndex(): Int
    fun getQueuePlayables(): List<IPlayable>?
    fun getHistoryPlayables(): List<IPlayable>?
    fun getStartPosition(): Long?

    fun getEndPosition(): Long?

    fun stop()

    fun getExecutor(): PlayerExecutor?

    fun isMuted(): Boolean
    fun isPaused() : Boolean

    fun getPlaybackRate() : Float
}
