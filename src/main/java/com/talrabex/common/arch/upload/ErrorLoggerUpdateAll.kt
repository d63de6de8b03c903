/*
 * Singleton error callback for the status query issued when the service is created. It logs the
 * failure with its throwable at error level under the UploadService tag.
 */
package com.talrabex.common.arch.upload

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

object ErrorLoggerUpdateAll : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        onUpdateAllFailed(t)
    }

    private fun onUpdateAllFailed(e: Throwable?) {
        // Logger setup happens only inside the level check, so nothing is initialized when error
        // logging is off.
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
