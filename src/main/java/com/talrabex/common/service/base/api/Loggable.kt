/*
 * Gives any implementer default logging that tags messages with a sub-module. Messages go to a
 * configured ServiceLogger or, when none is set, to ALog, gated by LazyLogger's level threshold.
 * Both print methods read getConfig() on every call and prefer the per-call subModule over the
 * configured one. They also swallow any exception raised while logging.
 */
package com.talrabex.common.service.base.api

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

interface Loggable {
    companion object

    fun getConfig(): LoggerConfig
    /**
     * A non-empty subModule argument wins over the config's, and with neither the message goes out
     * unprefixed; for example, subModule "" with config "net" turns "hi" into "[net] hi".
     */
    fun printLog(msg: String, logLevel: LogLevel = LogLevel.I, subModule: String = "") {
        // runCatching swallows any failure, including one from getConfig(), so logging never
        // throws into the caller.
        runCatching {
            val logger = getConfig().logger
            val configSubModule = getConfig().subModule
            val module = if (subModule.isNotEmpty()) {
                subModule
            } else {
                configSubModule
            }
            val finalMsg = module.takeIf { mod -> mod.isNotEmpty() }?.let {
                "[$it] $msg"
            } ?: msg
            // A configured ServiceLogger gets the final message and level directly, skipping
            // LazyLogger's threshold.
            if (logger != null) {
                logger.log(finalMsg, logLevel)
            } else {
                // Without a logger, each level is checked against LazyLogger.logLevel, and
                // LazyLogger is initialized only right before a write that passes the check.
                when (logLevel) {
                    LogLevel.D -> {
                        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.initialize()
                            }
                            ALog.d(LazyLogger.buildTag("Luna"), finalMsg)
                        }
                    }
                    LogLevel.E -> {
                        val tag = LazyLogger.buildTag("Luna")
                        if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.initialize()
                            }
                            ALog.e(tag, finalMsg)
                        }
                    }
                    LogLevel.W -> {
                        val tag = LazyLogger.buildTag("Luna")
                        if (LazyLogger.logLevel <= LazyLogger.LogLevel.WARN) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.initialize()
                            }
                            ALog.w(tag, finalMsg)
                        }
                    }
                    else -> {
                        // Every level other than D, E and W, including I, is written as info.
                        if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.initialize()
                            }
                            ALog.i(LazyLogger.buildTag("Luna"), finalMsg)
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same prefix rule; an empty extraMsg with module "net" yields "[net] ", leaving the
     * detail to the throwable.
     */
    fun printError(e: Throwable, extraMsg: String = "", subModule: String = "") {
        runCatching {
            val logger = getConfig().logger
            val configSubModule = getConfig().subModule
            val module = if (subModule.isNotEmpty()) {
                subModule
            } else {
                configSubModule
            }
            val finalMsg = module.takeIf { mod -> mod.isNotEmpty() }?.let {
                "[$it] $extraMsg"
            } ?: extraMsg
            if (logger != null) {
                logger.logError(e, finalMsg)
            } else {
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.e(LazyLogger.buildTag("Luna"), finalMsg, e)
                }
            }
        }
    }
}
