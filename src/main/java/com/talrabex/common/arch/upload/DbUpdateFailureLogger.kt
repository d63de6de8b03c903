/*
 * Error callback for an RxJava database update of one upload record. Each instance captures the
 * record and an origin label, and logs both with the throwable at error level under the
 * UploadService tag.
 */
package com.talrabex.common.arch.upload

import com.talrabex.common.arch.db.entity.UploadTask
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

class DbUpdateFailureLogger(
    private val uploadRecord: UploadTask,
    private val from: String
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        onDbUpdateFailed(t)
    }

    private fun onDbUpdateFailed(e: Throwable?) {
        // Logs only when the configured level is ERROR or more verbose, and initializes the logger
        // just before the first write.
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            if (e == null) {
                ALog.e(LazyLogger.tag("UploadService"), "updateDbFailed, uploadRecord: $uploadRecord, from: $from ")
            } else {
                ALog.e(LazyLogger.tag("UploadService"), "updateDbFailed, uploadRecord: $uploadRecord, from: $from ", e)
            }
        }
    }
}
