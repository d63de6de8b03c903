/*
 * Looks up the IPrivacyService implementation through ServiceHub on every call, without caching
 * it, and exposes the same lookups as properties with fixed JVM names. A failed lookup returns
 * null. In that case, when the log level allows errors, it initializes LazyLogger if needed and
 * logs an error. isPrivacyConsentPending treats a missing service as not pending.
 */
package com.talrabex.biz.privacy

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.framework.services.ServiceHub

object PrivacyServiceProvider {
    fun getPrivacyService(): IPrivacyService? {
        // apply hands back the lookup result unchanged; the block only adds logging for the null
        // case.
        return ServiceHub.get().getService(IPrivacyService::class.java).apply {
            if (this == null) {
                val tag = LazyLogger.formatTag("IPrivacyServices")
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.e(LazyLogger.formatTag(tag), "getPrivacyService return null")
                }
            }
        }
    }

    /** The same lookups under the property names some callers use. */
    val privacyService: IPrivacyService?
        @JvmName("privacyService") get() = getPrivacyService()

    val isPrivacyConsentPending: Boolean
        @JvmName("privacyConsentPending") get() = isPrivacyConsentPending()

    fun isPrivacyConsentPending(): Boolean {
        val privacyService = getPrivacyService()
        return privacyService?.shouldShowPrivacyDialog() == true
    }
}
