/*
 * Fetches the IUpdateService instance from e.a().a on every access and exposes it both as a
 * top-level property and through UpdateServices.
 */
package com.talrabex.biz.update

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.framework.services.e

val updateService: IUpdateService?
    get() {
        val service = e.a().a(IUpdateService::class.java)
        // A null result is passed on to callers unchanged; it is only logged at DEBUG level or
        // below, initializing LazyLogger first if needed.
        if (service == null) {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.d(LazyLogger.formatTag("IUpdateService"), "IUpdateService get null")
            }
        }
        return service
    }

object UpdateServices {
    fun getUpdateService(): IUpdateService? = updateService
}
