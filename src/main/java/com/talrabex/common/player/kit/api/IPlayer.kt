/*
 * Besides the player contract, this declares an event listener, a holder of measured durations and
 * the PlayerStatus snapshot that getPlaybackInfo returns. The nested classes are plain mutable
 * holders that read as zero, -1, false or null until the player fills them.
 */
package com.talrabex.common.player.kit.api

import com.talrabex.common.player.cache.AVCacheType
import com.ss.ttvideoengine.model.VideoInfo
import com.talrabex.common.player.kit.model.IResolution
import com.talrabex.common.player.kit.model.PlayerModel
import com.talrabex.common.player.media_player.AVMediaType
import com.talrabex.common.player.quality.Quality

/**
 * The media player kit: one engine-backed player, driven by prepare/start/pause/seek/stop.
 */
interface IPlayer {
    /**
     * params is nullable, so a prepare call carrying no parameters has to be accepted.
     */
    fun prepare(params: Map<String, Any>?)
    fun reset()
    fun start()
    fun pause()
    fun stop()
    fun release()
    /**
     * Offsets and positions are Int, while getDuration returns Long, so converting between them
     * narrows the value.
     */
    fun seekTo(offset: Int)
    fun isPlaying(): Boolean
    fun isPaused(): Boolean
    fun isStopped(): Boolean
    fun getDuration(): Long
    fun getCurrentPosition(): Int
    fun getPlaybackInfo(): PlayerStatus
    fun setPlaySpeed(speed: Float)
    fun getPlaySpeed(): Float

    /**
     * Engine events. Every callback has an empty default body.
     */
    interface PlayerEventListener {
        fun onPrepare() {}
        fun onPrepared() {}
        fun onRenderStart() {}
        fun onReadyForDisplay() {}
        fun onPlaying() {}
        fun onPaused() {}
        fun onStopped() {}
        fun onCompletion() {}
        fun onLoadStateChanged(state: Int) {}
        fun onVideoSizeChanged(width: Int, height: Int) {}
        fun onBufferingUpdate(cachedDuration: Long, percent: Int) {}
        /**
         * Takes the same parameters as BufferListener.onBufferStart, but the matching end callback
         * here is onBufferFinished, not onBufferEnd.
         */
        fun onBufferStart(playType: Int, flag: Int) {}
        fun onBufferFinished() {}
        /**
         * With empty defaults, a listener sees errors only if it overrides onError or
         * onVideoStatusException.
         */
        fun onError(code: Int, extra: Int, obj: Any?) {}
        fun onVideoStatusException(status: Int, extra: Int, info: String?) {}
        /**
         * The resolution may be null; ResolutionMapper.convert yields null for a null engine
         * resolution.
         */
        fun onVideoStreamBitrateChanged(resolution: IResolution?, bitrate: Int) {}
        fun onMdlCacheEnd() {}
        fun onSeekProgress(offset: Int, process: Float) {}
        fun onSeekEnd(success: Boolean) {}
        fun onSeekStateChanged(prev: Int, current: Int) {}
        fun onProgress(position: Int, duration: Int) {}
        fun onReset() {}
        fun onPlaybackRelease(code: Int, value: Float) {}
        fun onPrepareRequest(isAutoPlay: Boolean) {}
    }

    /**
     * Durations for one playback, each 0L until set; their unit is not fixed here.
     */
    class PlayerMetrics {
        var readHeadDuration = 0L
        var readFirstDataDuration = 0L
        var decodeDuration = 0L
        var renderDuration = 0L
        var playbackBufferingDuration = 0L
        var prenderDuration = 0L
    }

    /**
     * What the player reports about the current playback.
     */
    class PlayerStatus {
        /**
         * An unset size reads as 0 by 0.
         */
        var width = 0
        var height = 0
        /**
         * These fields are named only by number and start at 0; this class gives them no other
         * meaning.
         */
        var option45 = 0
        var option46 = 0
        var option47 = 0
        var option58 = 0
        var option59 = 0
        var option371 = 0
        var option667 = 0
        var longOption60 = 0L
        var longOption315 = 0L
        var textureOption = 0
        /**
         * Starts at -1, unlike the other Int fields, so an unset state is told apart from 0.
         */
        var renderPlayState = -1
        var traceId: String? = null
        var playerModel: PlayerModel? = null
        var urlInfo: String? = null
        var cacheType: AVCacheType? = null
        var userSelectedQuality: String? = null
        var playQuality: Quality? = null
        var playerInfoStatus: String? = null
        var mediaType: AVMediaType? = null
        var metrics: PlayerMetrics? = null
        var apiUsed = false

        /** What the engine reports of the stream it plays, when it reports it. */
        var bitrate: Long? = null
        var videoInfo: VideoInfo? = null
        /**
         * A null here means the engine did not report the value, which is distinct from false or
         * 0.
         */
        var isVidDegradePlay: Boolean? = null
        var audioCodecFormat: Int? = null
        var videoCodecFormat: Int? = null
        var audioCodecProfile: Int? = null
        var videoCodecProfile: Int? = null

        /** The quality the user chose, under the name the audio-quality reader uses. */
        val qualityLabel: String?
            get() = userSelectedQuality

        /**
         * Writes the same field as assigning renderPlayState directly.
         */
        fun setPlayState(state: Int) {
            renderPlayState = state
        }
    }
}
