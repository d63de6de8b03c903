/*
 * Success callback for the status query issued when the service is created. It discards the
 * emitted count and logs a fixed debug message when debug logging is enabled.
 */
package com.talrabex.common.arch.upload

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

object ResultLoggerUpdateAll : Consumer<Int> {
    override fun accept(t: Int) {
        onUpdateAllSuccess(t)
    }

    private fun onUpdateAllSuccess(t: Int) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.tag("UploadService"), "update all record status: success")
        }
    }
}
