/*
 * A logging sink with a lifecycle that Loggable uses in place of its ALog fallback when one is
 * configured.
 */
package com.talrabex.common.service.base

import com.talrabex.common.service.base.api.LogLevel
import com.talrabex.common.service.base.api.ServiceLifecycle

interface ServiceLogger : ServiceLifecycle {
    fun logError(e: Throwable, extraMsg: String)
    fun log(msg: String, logLevel: LogLevel)
}
