package com.talrabex.biz.playing.player.tea.performance.av

import com.talrabex.common.player.error.PlayerErrorType

/**
 * The error code and kind that the audio performance events report for a failed play.
 */
data class AVPlayErrorInfo(val errorCode: Int, val playerErrorType: PlayerErrorType)
