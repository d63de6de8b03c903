package com.talrabex.common.player.error

/**
 * An error the media engine reported; type is the engine's own error kind.
 */
class TTVideoEngineError(code: Int, val type: Int, msg: String?) : BasePlayerError(code, PlayerErrorType.ENGINE, msg)
