/*
 * Returns whatever e.a().a gives for IDebugServices. When that is null and the LazyLogger level is
 * at or below ERROR, it initializes LazyLogger if needed and logs an error through ALog.
 */
package com.talrabex.biz.debug

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.framework.services.e

object DebugServiceProvider {
fun getDebugService(): IDebugServices? {
    var debugService = e.a().a(IDebugServices::class.java)
    if (debugService == null) {
        var TAG = LazyLogger.formatTag("IDebugServices")
        if (LazyLogger.getLogLevel().compareTo(LazyLogger.LogLevel.ERROR) <= 0) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.e(LazyLogger.formatTag(TAG), "getDebugService return null")
        }
    }
    return debugService
}
}
