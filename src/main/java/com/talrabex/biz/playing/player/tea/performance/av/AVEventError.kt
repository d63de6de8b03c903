/*
 * Converts a wrapped error into play-error info, taking code and type from a player-error cause,
 * otherwise keeping this error's code with an unknown type.
 */
package com.talrabex.biz.playing.player.tea.performance.av

import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.player.error.BasePlayerError
import com.talrabex.common.player.error.PlayerErrorType

fun BaseLunaError.toAVEventError(): AVPlayErrorInfo {
  return when (val throwable = this.cause) {
    is BasePlayerError -> {
      // Code 2 is replaced by 2100209; every other code passes through.
      val errorCode = if (throwable.errorCode == 2) {
        2100209
      } else {
        throwable.errorCode
      }
      AVPlayErrorInfo(errorCode, throwable.errorType)
    }
    else -> AVPlayErrorInfo(this.errorCode, PlayerErrorType.UNKNOWN)
  }
}
