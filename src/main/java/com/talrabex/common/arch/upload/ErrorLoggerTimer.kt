/*
 * Singleton error callback for the delayed timer stream that triggers resuming all jobs. It logs a
 * failure of that stream with its throwable at error level under the UploadService tag.
 */
package com.talrabex.common.arch.upload

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

object ErrorLoggerTimer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        onTimerFailed(t)
    }

    private fun onTimerFailed(e: Throwable?) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            if (e == null) {
                ALog.e(LazyLogger.tag("UploadService"), "update all record status: failed")
            } else {
                ALog.e(LazyLogger.tag("UploadService"), "update all record status: failed", e)
            }
        }
    }
}
