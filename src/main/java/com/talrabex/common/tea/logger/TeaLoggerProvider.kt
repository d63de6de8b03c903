/*
 * Holds two factory functions, one for EventLogger and one for CacheLogger, which setProviders
 * installs together. getLogger and getCacheLogger invoke them per EventContext and return null
 * until setProviders has run. Each method first checks PatchProxy with the object's redirect and
 * uses its result when isSupported.
 */
package com.talrabex.common.tea.logger

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.cache.CacheLogger

object TeaLoggerProvider {

    @JvmField
    var redirect: ChangeQuickRedirect? = null

    /**
     * The EventContext.getLogger extension falls back to DefaultTeaLogger when this is null or
     * returns null.
     */
    private var teaLoggerFactory: ((EventContext) -> EventLogger?)? = null

    private var cacheLoggerFactory: ((EventContext) -> CacheLogger?)? = null

    fun setProviders(
        getTeaLogger: (EventContext) -> EventLogger,
        getCacheTeaLogger: (EventContext) -> CacheLogger
    ) {
        if (PatchProxy.proxy(
                arrayOf(getTeaLogger, getCacheTeaLogger),
                this,
                redirect,
                false,
                18950
            ).isSupported
        ) return

        // Both factories are replaced at once, so a later call overrides both earlier ones.
        this.teaLoggerFactory = getTeaLogger
        this.cacheLoggerFactory = getCacheTeaLogger
    }

    fun getLogger(eventContext: EventContext): EventLogger? {
        return PatchProxy.proxy(
            arrayOf(eventContext),
            this,
            redirect,
            false,
            18949
        ).run {
            if (isSupported) {
                result as EventLogger?
            } else {
                teaLoggerFactory?.invoke(eventContext)
            }
        }
    }

    fun getCacheLogger(eventContext: EventContext): CacheLogger? {
        return PatchProxy.proxy(
            arrayOf(eventContext),
            this,
            redirect,
            false,
            18948
        ).run {
            if (isSupported) {
                result as CacheLogger?
            } else {
                cacheLoggerFactory?.invoke(eventContext)
            }
        }
    }
}
