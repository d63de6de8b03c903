/*
 * Singleton error callback for loading all pending upload records when jobs are resumed. It only
 * logs the failure with its throwable, so no record is resumed on that run and nothing is retried
 * here.
 */
package com.talrabex.common.arch.upload

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

object ErrorLoggerResumeAll : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        onGetAllRecordsFailed(t)
    }

    private fun onGetAllRecordsFailed(e: Throwable?) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            if (e == null) {
                ALog.e(LazyLogger.tag("UploadService"), "resumeAllJobs, getAllUploadRecords failed")
            } else {
                ALog.e(LazyLogger.tag("UploadService"), "resumeAllJobs, getAllUploadRecords failed", e)
            }
        }
    }
}
