package com.talrabex.common.player.media_player.playback

import com.talrabex.common.player.kit.api.IPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.service.base.api.ServiceLifecycle2

interface Player : ServiceLifecycle2 {

    val playerState: IPlayer.PlayerStatus

    fun isReady(): Boolean

    /**
     * fromUser defaults to false, so a caller that omits it makes a non-user pause.
     */
    fun pause(fromUser: Boolean = false)

    fun stop2()

    fun seekTo(progress: Long)

    val isCompleted: Boolean

    val isLooping: Boolean

    val isMuted: Boolean

    val isPlaying: Boolean

    val isPrepared: Boolean

    fun prepare()

    fun reset()

    val isSeeking: Boolean

    fun setPlayable(playable: IPlayable)

    val volume: Float

    val currentPosition: Int


    val duration: Int

    val currentPlayable: IPlayable?

    val speed: Float

    val progress: Float

    fun addPlayPolicy(playPolicy: PlayPolicy)

    fun addListener(listener: PlayerListener)

    /**
     * The empty companion object lets extension members be declared on Player itself.
     */
    companion object

}
