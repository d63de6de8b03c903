/*
 * Completion callback for a lookup of an upload record by id that finishes without a result. It
 * logs an error-level note with no record details.
 */
package com.talrabex.common.arch.upload

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Action

object NotFoundLogger : Action {
    override fun run() {
        val tag = LazyLogger.tag("UploadService")
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.e(LazyLogger.tag(tag), "upload record not found")
        }
    }
}
