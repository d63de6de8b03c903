/*
 * Success callback for deleting an upload record after its upload completes. The emitted Int is
 * discarded and only a fixed debug message is logged.
 */
package com.talrabex.common.arch.upload

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

object SuccessLoggerDelete : Consumer<Int> {
    override fun accept(t: Int) {
        onDeleteSuccess(t)
    }

    private fun onDeleteSuccess(t: Int) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.tag("UploadService"), "onUploadSuccess, delete uploadRecord success")
        }
    }

}
