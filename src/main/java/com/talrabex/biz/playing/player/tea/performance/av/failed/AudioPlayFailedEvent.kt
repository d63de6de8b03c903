/*
 * Carries the error code and player error type of a failed audio play, logged as
 * "audio_play_failed".
 */
package com.talrabex.biz.playing.player.tea.performance.av.failed

import com.talrabex.biz.playing.player.tea.performance.av.BaseAVPerformanceEvent
import com.talrabex.common.player.error.PlayerErrorType

class AudioPlayFailedEvent(
    val errorCode: Int,
    val playerErrorType: PlayerErrorType
):BaseAVPerformanceEvent("audio_play_failed")
