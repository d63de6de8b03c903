/*
 * Builds a performance record for each playable and fills it in when playback starts. When the
 * play queue reports an added playable, a fresh AVPerformanceEventContext is built from its event
 * context, play source and duration, and it replaces the previous record. When a playable starts,
 * that same record is filled with codec, bitrate, quality, cache and position data read from the
 * player status. The queue listener is registered in onCreate and removed in onDestroy, and
 * getPerformanceContext returns whichever record is current.
 */
package com.talrabex.biz.playing.player.tea.performance.av.delegate

import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.common.repo.player.PlayerInfoStatus
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.biz.playing.player.tea.performance.CpuInfoUtils
import com.talrabex.biz.playing.player.tea.performance.av.AVPerformanceEventContext
import com.talrabex.common.arch.playable.toPlayerAudioQuality
import com.talrabex.common.arch.playconvert.getAudioEventContext
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.cache.AVCacheType
import com.talrabex.common.player.kit.api.IPlayer.PlayerStatus
import com.talrabex.common.player.media_player.AVMediaType
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.Scene
import com.talrabex.common.util.ext.toInt

class AVPerformanceEventContextDelegate : PlayerServiceProvider(), AVPerformanceEventContextProvider {

    companion object {
        private const val TAG = "AVPerformanceEventContextDelegate"
    }

    /**
     * Written by both listener callbacks; stays null until a playable is added.
     */
    private var performanceContext: AVPerformanceEventContext? = null

    private val queueListener = object : PlayQueueObserver {
        override fun onPlayableAdded(playable: IPlayable?) {
            updatePerformanceContext(playable)
        }
        override fun onPlayableStarted(playable: IPlayable) {
            handleRenderStart()
        }
    }

    override fun onCreate(bid: String) {
        super<PlayerServiceProvider>.onCreate(bid)
        // Registers only after super.onCreate; onDestroy removes the same listener instance.
        getPlayerService()?.addPlaybackListener(queueListener)
    }

    private fun updatePerformanceContext(playable: IPlayable?) {
        // A null playable clears the record, so a later render start fills nothing.
        performanceContext = playable?.let { createPerformanceContext(it) }
    }

    private fun handleRenderStart() {
        CpuInfoUtils.markCpuUsage(true)

        val playerStatus = getPlayerService()?.getPlayerStatus()
        // With no record, nothing is filled or logged, though CPU usage is still marked above.
        performanceContext?.let {
            it.codecFormat = getCodecFormat(playerStatus)?.toString()
            it.codecProfile = getCodecProfile(playerStatus)
            // Integer division by 1000 truncates, so a bitrate of 128500 becomes 128.
            it.playBitrate = playerStatus?.bitrate?.toInt()?.div(1000)
            it.videoModelBitrate = playerStatus?.videoInfo?.mBitrate?.div(1000)
            it.userSelectedQuality = playerStatus?.toPlayerAudioQuality()
            it.playQuality = playerStatus?.playQuality
            it.playerInfoStatus = PlayerInfoStatus.fromStatus(playerStatus?.playerInfoStatus)
            // A missing flag falls back to 0.
            it.isVidDegradePlay = playerStatus?.isVidDegradePlay?.toInt() ?: 0
            // Overwrites the creation-time value with the current player position divided by 1000;
            // it becomes null without a player service.
            it.audioDuration = getPlayerService()?.getPlayerPosition()?.div(1000)
            it.cacheType = playerStatus?.cacheType ?: AVCacheType.UNKNOWN
            LazyLogger.i(TAG) {
                "AVPerformanceEventContextDelegate -> handleRenderStart, " +
                    "codecFormat: ${it.codecFormat}, " +
                    "codecProfile: ${it.codecProfile}, " +
                    "playBitrate: ${it.playBitrate}, " +
                    "videoModelBitrate: ${it.videoModelBitrate}, " +
                    "userSelectedQuality: ${it.userSelectedQuality}, " +
                    "playQuality: ${it.playQuality}, " +
                    "playerInfoStatus: ${it.playerInfoStatus}, " +
                    "isVidDegradePlay: ${it.isVidDegradePlay}, " +
                    "audioDuration: ${it.audioDuration}, " +
                    "cacheType: ${it.cacheType}"
            }
        }
    }

    /**
     * Chooses the audio or video field by media type; any other type, or a null status, gives
     * null.
     */
    private fun getCodecFormat(playerStatus: PlayerStatus?): Int? = when (playerStatus?.mediaType) {
        AVMediaType.MEDIA_AUDIO -> playerStatus?.audioCodecFormat
        AVMediaType.MEDIA_VIDEO -> playerStatus?.videoCodecFormat
        else -> null
    }

    /**
     * Uses the same media-type rule as getCodecFormat, applied to the profile fields.
     */
    private fun getCodecProfile(playerStatus: PlayerStatus?): Int? = when (playerStatus?.mediaType) {
        AVMediaType.MEDIA_AUDIO -> playerStatus?.audioCodecProfile
        AVMediaType.MEDIA_VIDEO -> playerStatus?.videoCodecProfile
        else -> null
    }

    override fun getPerformanceContext(): AVPerformanceEventContext? {
        return performanceContext
    }

    /**
     * A missing event context falls back to an empty groupId, GroupType.None and the default
     * scene; a play source that is not a BasePlaySource leaves queueId and queueType null.
     */
    private fun createPerformanceContext(playable: IPlayable): AVPerformanceEventContext {
        val audioEventContext = playable.getAudioEventContext()
        val basePlaySource = playable.playSource as? BasePlaySource
        val duration = playable.playDuration

        return AVPerformanceEventContext().apply {
            playSessionId = audioEventContext?.playSessionId
            fromPage = audioEventContext?.fromPage
            groupId = audioEventContext?.groupId ?: ""
            groupType = audioEventContext?.groupType ?: GroupType.None
            sceneName = audioEventContext?.sceneName ?: Scene.defaultScene()
            vid = playable.videoId
            queueId = basePlaySource?.rawId
            queueType = basePlaySource?.queueType
            // For example, a playDuration of 215000 gives 215; handleRenderStart later replaces
            // this value.
            audioDuration = duration.div(1000)
        }
    }

    override fun onDestroy() {
        // Removed before calling super, the reverse of the order in onCreate.
        getPlayerService()?.removePlaybackListener(queueListener)
        super<PlayerServiceProvider>.onDestroy()
    }
}
