/*
 * Singleton error callback for deleting an upload record after a successful upload. It logs a
 * fixed message and the failure at error level under the UploadService tag.
 */
package com.talrabex.common.arch.upload

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

object ErrorLoggerDelete : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        onDeleteFailed(t)
    }

    private fun onDeleteFailed(e: Throwable?) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            if (e == null) {
                ALog.e(LazyLogger.tag("UploadService"), "onUploadSuccess, delete uploadRecord failed")
            } else {
                // The throwable is passed to ALog so its stack trace is attached to the log entry.
                ALog.e(LazyLogger.tag("UploadService"), "onUploadSuccess, delete uploadRecord failed", e)
            }
        }
    }
}
