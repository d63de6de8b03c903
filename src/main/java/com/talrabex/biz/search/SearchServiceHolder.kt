/*
 * Hands out the ISearchServices implementation and logs an error when none is obtained; callers
 * must handle a null result.
 */
package com.talrabex.biz.search

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

object SearchServiceHolder {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun getSearchService(): ISearchServices? {
        val result = PatchProxy.proxy(arrayOf(),null,changeQuickRedirect,true,13362)
        if(result.isSupported)  return result.result as ISearchServices?
        val debugService: ISearchServices? = com.ss.android.ugc.aweme.framework.services.e.a().a(ISearchServices::class.java)
        // The error is logged only when the log level lets ERROR through, initializing LazyLogger
        // first if needed; the null is still returned.
        if (debugService == null) {
            val tag = LazyLogger.buildTag("IDebugServices")
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(LazyLogger.buildTag(tag), "getDebugService return null")
            }
        }
        return debugService
    }
}
