/*
 * Extension and top-level functions that resolve the EventLogger for an EventContext or an
 * EventContextHolder. Each first checks PatchProxy with the file-level redirect.
 */
package com.talrabex.common.tea.logger

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.EventContextHolder

@JvmField
var redirect: ChangeQuickRedirect? = null

fun EventContext.getLogger(): EventLogger {
    val proxyResult = PatchProxy.proxy(
        arrayOf<Any?>(this),
        null,
        redirect,
        true,
        18946
    )
    return if (proxyResult.isSupported) {
        proxyResult.result as EventLogger
    } else {
        // A factory-supplied logger is preferred; when none is registered or it returns null, a
        // new DefaultTeaLogger is built on every call.
        TeaLoggerProvider.getLogger(this) ?: DefaultTeaLogger(this)
    }
}

fun EventContextHolder.getLogger(): EventLogger? {
    return PatchProxy.proxy(
        arrayOf<Any?>(this),
        null,
        redirect,
        true,
        18945
    ).run {
        if (isSupported) {
            result as EventLogger?
        } else {
            // Null when the holder has no event context.
            eventContext?.getLogger()
        }
    }
}

// The same loggers under the names other callers use.

fun EventContextHolder.logger(): EventLogger? = getLogger()

fun EventContextHolder.getTeaLogger(): EventLogger? = getLogger()

fun getTeaLogger(context: EventContext): EventLogger = context.getLogger()

fun getEventLogger(holder: EventContextHolder): EventLogger? = holder.getLogger()
