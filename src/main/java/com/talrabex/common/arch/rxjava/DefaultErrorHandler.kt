@file:JvmName("DefaultErrorHandlerKt")

package com.talrabex.common.arch.rxjava

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

/**
 * Logs only when the log level permits ERROR; otherwise the throwable is dropped without a trace.
 */
val defaultHandler: (Throwable) -> Unit = {
    val logger = LazyLogger
    if (logger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
        if (!logger.isInitialized()) {
            logger.initialize()
        }
        ALog.e(logger.buildTag("RxJava"), "RxJava onError default handler", it)
    }
}

/** The same handler under the object name its Kotlin callers use. */
object DefaultErrorHandler {
    @get:JvmName("defaultHandlerValue")
    val defaultHandler: (Throwable) -> Unit get() = com.talrabex.common.arch.rxjava.defaultHandler

    fun getDefaultHandler(): (Throwable) -> Unit = defaultHandler

    /** For an error callback that drops the throwable: only the handler's line is written. */
    fun onError() = defaultHandler(RuntimeException("RxJava onError"))
}
