/*
 * Success callback for an RxJava database update of one upload record. It logs the captured record
 * and origin label at debug level under the UploadService tag.
 */
package com.talrabex.common.arch.upload

import com.talrabex.common.arch.db.entity.UploadTask
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

class DbUpdateSuccessLogger(
    private val uploadRecord: UploadTask,
    private val from: String
) : Consumer<Int> {
    override fun accept(t: Int) {
        onDbUpdateSuccess(t)
    }

    /**
     * The emitted Int is ignored, and nothing is written unless the level is DEBUG or more
     * verbose.
     */
    private fun onDbUpdateSuccess(t: Int) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.tag("UploadService"), "updateDbSuccess, uploadRecord: $uploadRecord, from: $from")
        }
    }
}
