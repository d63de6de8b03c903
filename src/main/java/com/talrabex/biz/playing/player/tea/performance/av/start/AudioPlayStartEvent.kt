package com.talrabex.biz.playing.player.tea.performance.av.start

import com.talrabex.biz.playing.player.tea.performance.av.BaseAVPerformanceEvent
import com.talrabex.common.player.cache.AVCacheType
import com.talrabex.common.player.error.PlayerErrorType

/**
 * audio_play_start (when play start)
 */
class AudioPlayStartEvent(
    val cacheType: AVCacheType,
    val isSuccess: Int,
    val errorCode: Int,
    val playerErrorType: PlayerErrorType,
    var duration: Int
) :
    BaseAVPerformanceEvent("audio_play_start")
