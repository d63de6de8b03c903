/*
 * Defines the callbacks a player sends to observers about one IPlayable: state changes, seeks,
 * loading, errors, progress, quality and bitrate. Every method has an empty default body, so an
 * implementer overrides only the events it needs and ignores the rest.
 */
package com.talrabex.common.player.media_player.playback

import com.talrabex.common.player.LoadingState
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.queue.api.IPlayable

interface PlayerListener {

    //-------------------------state------------------------------

    /**
     * 播放结束.
     */
    fun onPlayableEnded(playable: IPlayable) {}

    /**
     * 开始播放.
     */
    fun onPlayableStarted(playable: IPlayable) {}

    /**
     * Receives the full PlaybackState, unlike onPlayingChanged, which carries only the playing
     * flag and the autoPlay flag.
     */
    fun onPlaybackStateChanged2(playable: IPlayable, state: PlaybackState) {}

    /**
     * 播放状态变化
     */
    fun onPlayingChanged(playable: IPlayable, isPlaying: Boolean, autoPlay: Boolean) {}

    /**
     * 停止播放.
     */
    fun onPlayableStopped(playable: IPlayable) {}

    /**
     * 播放器当前的音乐更换了
     */
    fun onPlayableSwitched(playable: IPlayable) {}

    /**
     * 播放器准备完毕
     */
    fun onPlayablePrepared(playable: IPlayable) {}

    /**
     * A seek has landed; isSeekSuccess is false when the engine could not seek.
     */
    fun onSeekFinished(playable: IPlayable, isSeekSuccess: Boolean, isSeekOnStop: Boolean) {}


    //--------------------- loading 监听-----------------------------

    /**
     * loading 状态变更
     */
    fun onLoadingStateChanged(playable: IPlayable, loadState: LoadingState) {}

    /**
     * 播放器错误。
     */
    fun onError(playable: IPlayable, error: Throwable) {}

    //-----------------------------播放进度-----------------------------------

    /**
     * playable的进度更新
     */
    fun onPositionUpdate(playable: IPlayable, position: Long, ratio: Float) {}

    /**
     * 总时长更新
     */
    fun onDurationChanged(playable: IPlayable, duration: Int) {}

    /**
     * progress is an Int and is separate from the Long position and Float ratio passed to
     * onPositionUpdate.
     */
    fun onProgress(playable: IPlayable, progress: Int) {}

    //----------------------Player properties changed-------------------------------

    fun onQualityChanged(playable: IPlayable, quality: Int) {}

    /**
     * Bitrate and quality changes arrive as bare Ints, with no unit attached.
     */
    fun onBitrateChanged(playable: IPlayable, bitrate: Int) {}

    /**
     * An empty companion object that extension functions can target.
     */
    companion object
}
