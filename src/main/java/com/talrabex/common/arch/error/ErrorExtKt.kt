package com.talrabex.common.arch.error

import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource

/**
 * The error helpers as their callers write them: through ErrorFactory and ErrorConverter. A null
 * throwable reads as an unknown error (code 0).
 */
fun Int.createSimpleError(msg: String = "", cause: Throwable? = null): SimpleError =
    ErrorFactory.createSimpleError(this, msg, cause)

fun Throwable?.toLunaError(): BaseLunaError = ErrorConverter.toLunaError(this ?: 0.createSimpleError())

fun Throwable.toQueueLoadError(dataSource: PlayerDataSource): QueueLoadError =
    ErrorConverter.toQueueLoadError(this, dataSource)

fun ensureNotReachHere(error: Throwable) = ErrorConverter.ensureNotReachHere(error)
