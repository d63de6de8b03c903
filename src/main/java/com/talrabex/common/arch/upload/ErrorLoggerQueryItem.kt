/*
 * Singleton error callback for looking up a single upload record by id when that record is
 * resumed. It logs the failure with its throwable at error level under the UploadService tag.
 */
package com.talrabex.common.arch.upload

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

object ErrorLoggerQueryItem : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        onQueryItemFailed(t)
    }

    private fun onQueryItemFailed(e: Throwable?) {
        // Nothing is logged, and the logger is not initialized, when the configured level is above
        // ERROR.
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            if (e == null) {
                ALog.e(LazyLogger.tag("UploadService"), "query upload item failed")
            } else {
                ALog.e(LazyLogger.tag("UploadService"), "query upload item failed", e)
            }
        }
    }
}
