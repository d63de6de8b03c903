/*
 * Looks up an ISSOServices implementation and returns it, which may be null; a missing
 * implementation is logged as an error.
 */
package com.talrabex.biz.sso

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.framework.services.e

object SSOServiceProvider {
fun getSSOService(): ISSOServices? {
    val services = e.a().a(ISSOServices::class.java)
    if (services == null) {
        val tag = LazyLogger.buildTag("ISSOServices")
        // The error is written only when the configured level admits ERROR, and the logger is
        // initialized first if needed.
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.e(LazyLogger.buildTag(tag), "getSSOService return null")
        }
    }
    return services
}
}
