/*
 * Declares the playback contract that a player service exposes under ServiceLifecycle. It covers
 * state queries, transport controls and the current playable, and it registers PlayPolicy and
 * PlayerListener objects.
 */
package com.talrabex.common.player.media_player.playback

import com.talrabex.common.player.kit.api.IPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.service.base.api.ServiceLifecycle

interface Player : ServiceLifecycle {

    fun getPlayerState(): IPlayer.PlayerStatus

    val isReady: Boolean

    /**
     * A caller that omits fromUser passes false.
     */
    fun pause(fromUser: Boolean = false)

    fun stop()

    fun seekTo(progress: Long)

    fun isCompleted(): Boolean

    fun isLooping(): Boolean

    fun isMuted(): Boolean

    fun isReleased(): Boolean

    fun isPrepared(): Boolean

    fun prepare()

    fun reset()

    fun isSeeking(): Boolean

    fun setPlayable(playable: IPlayable?)

    fun getVolume(): Float

    /**
     * getDuration and getCurrentPosition return Int, while seekTo takes a Long.
     */
    fun getDuration(): Int


    fun getCurrentPosition(): Int

    fun getCurrentPlayable(): IPlayable?

    fun getSpeed(): Float

    fun getProgress(): Float

    fun addPlayPolicy(playPolicy: PlayPolicy)

    fun addListener(listener: PlayerListener)

    companion object

}
