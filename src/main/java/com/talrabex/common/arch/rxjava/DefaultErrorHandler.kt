@file:JvmName("DefaultErrorHandler")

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
