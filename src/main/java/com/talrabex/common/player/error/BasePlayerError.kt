package com.talrabex.common.player.error

/**
 * A playback failure: the player's error code, what kind of failure it was, and its message.
 */
open class BasePlayerError(val errorCode: Int, val errorType: PlayerErrorType, val msg: String?) :
    RuntimeException(msg)
