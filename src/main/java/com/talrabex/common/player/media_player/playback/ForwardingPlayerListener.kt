/*
 * Implements PlayerListener by overriding most callbacks only to call the interface default, and
 * each default has an empty body. As a result, an instance reacts to no event. The class is final,
 * so any change in behavior has to be made in these overrides and cannot come from a subclass.
 */
package com.talrabex.common.player.media_player.playback

import com.talrabex.common.player.LoadingState
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.queue.api.IPlayable

/**
 * onSeekFinished is not overridden here, so it keeps the empty interface default, the same outcome
 * as every override below.
 */
class ForwardingPlayerListener : PlayerListener {
    override fun onPlayableStarted(playable: IPlayable) {
        super.onPlayableStarted(playable)
    }

    override fun onPlayableSwitched(playable: IPlayable) {
        super.onPlayableSwitched(playable)
    }

    override fun onPlayingChanged(playable: IPlayable, isPlaying: Boolean, autoPlay: Boolean) {
        super.onPlayingChanged(playable, isPlaying, autoPlay)
    }

    /**
     * Reaching super here does nothing, so this override is where code that reacts to a
     * PlaybackState change would go.
     */
    override fun onPlaybackStateChanged2(playable: IPlayable, state: PlaybackState) {
        super.onPlaybackStateChanged2(playable, state)
    }

    override fun onPlayablePrepared(playable: IPlayable) {
        super.onPlayablePrepared(playable)
    }

    override fun onPlayableStopped(playable: IPlayable) {
        super.onPlayableStopped(playable)
    }

    override fun onPlayableEnded(playable: IPlayable) {
        super.onPlayableEnded(playable)
    }

    override fun onDurationChanged(playable: IPlayable, duration: Int) {
        super.onDurationChanged(playable, duration)
    }

    /**
     * position is a Long while onDurationChanged passes an Int duration, so convert one of them
     * before comparing the two.
     */
    override fun onPositionUpdate(playable: IPlayable, position: Long, ratio: Float) {
        super.onPositionUpdate(playable, position, ratio)
    }

    override fun onProgress(playable: IPlayable, progress: Int) {
        super.onProgress(playable, progress)
    }

    override fun onQualityChanged(playable: IPlayable, quality: Int) {
        super.onQualityChanged(playable, quality)
    }

    override fun onBitrateChanged(playable: IPlayable, bitrate: Int) {
        super.onBitrateChanged(playable, bitrate)
    }

    override fun onLoadingStateChanged(playable: IPlayable, loadState: LoadingState) {
        super.onLoadingStateChanged(playable, loadState)
    }

    /**
     * Errors reach an empty body and are dropped without being logged or rethrown.
     */
    override fun onError(playable: IPlayable, error: Throwable) {
        super.onError(playable, error)
    }
}
