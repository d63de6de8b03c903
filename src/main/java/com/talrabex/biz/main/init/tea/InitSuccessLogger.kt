/*
 * Handles successful completion of the analytics monitor start. If the log level admits info
 * messages, it initializes the logger if needed and records the success.
 */
package com.talrabex.biz.main.init.tea

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Action

internal object InitSuccessLogger : Action {
    override fun run() {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.formatTag("TeaPlugin"), "TeaInitTask -> initAppLogMonitor success")
        }
    }
}
