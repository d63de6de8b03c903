/*
 * Sorts player engine errors and turns them into the app's player error type.
 */
package com.talrabex.common.player.ext

import com.talrabex.common.player.R
import com.talrabex.common.player.error.BasePlayerError
import com.talrabex.common.player.error.TTVideoEngineError
import com.talrabex.common.util.ext.getString
import com.ss.ttvideoengine.utils.Error

/**
 * A null error never matches; both the code and the internal code must match.
 */
fun Error?.isInternalFetchError(): Boolean {
  return this != null && code == -9990
      && internalCode == 50401
}

fun Error?.isFetchingInfoError(): Boolean {
  return this?.domain == "kTTVideoErrorDomainFetchingInfo"
}

fun Error.toPlayError(): BasePlayerError {
  // Keeps the engine's code and type and uses a generic play-failed message.
  return TTVideoEngineError(code, type, getString(R.string.player_play_failed))
}
