/*
 * Hands callers the IHybridServices implementation, or null. A PatchProxy check comes first and
 * can supply the result; otherwise the value from e.a().a(IHybridServices::class.java) is returned
 * unchanged, and a null value is reported through ALog.
 */
package com.talrabex.biz.hybrid

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.framework.services.e

class HybridServiceLocator {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun getHybridServices(): IHybridServices? {
            PatchProxy.proxy(arrayOf(), null, quickRedirect, true, 4042).let {
                if (it.isSupported) {
                    return it.result as IHybridServices?
                }
            }
            val hybridServices = e.a().a(IHybridServices::class.java)
            if (hybridServices == null) {
                val tag = LazyLogger.buildTag("IHybridServices")
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                    // LazyLogger is initialized on demand, just before the first error line is
                    // written.
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.init()
                    }
                    ALog.e(LazyLogger.buildTag(tag), "getHybridService return null")
                }
            }
            return hybridServices
        }
    }
}
