/*
 * Logs a failed account fetch at error level under the profile view model's tag. The view model
 * passes it as the error handler when it subscribes to the account stream after a save.
 */
package com.talrabex.biz.me.account

import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

internal object FetchMeErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        handleError(error)
    }
    private fun handleError(e: Throwable?) {
        // Logging happens only when the configured level admits ERROR. The logger is initialized
        // on demand before the first write.
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            if (e == null) {
                ALog.e(LazyLogger.formatTag("NewUserProfileViewModel"),
                        "fetch me failed ,error: ${e!!.toLunaError().message}")
            } else {
                ALog.e(LazyLogger.formatTag("NewUserProfileViewModel"),
                        "fetch me failed ,error: ${e.toLunaError().message}", e)
            }
        }
    }


}
