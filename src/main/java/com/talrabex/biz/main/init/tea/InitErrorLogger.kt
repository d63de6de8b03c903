/*
 * Handles errors from starting the analytics monitor. It initializes the logger if needed, then
 * writes a failure line when the log level admits errors.
 */
package com.talrabex.biz.main.init.tea

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

internal object InitErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            // A null throwable is still logged, just without an attached stack trace.
            if (t == null) {
                ALog.e(LazyLogger.formatTag("TeaPlugin"), "TeaInitTask -> initAppLogMonitor failed")
            } else {
                ALog.e(LazyLogger.formatTag("TeaPlugin"), "TeaInitTask -> initAppLogMonitor failed", t)
            }
        }
    }

}
