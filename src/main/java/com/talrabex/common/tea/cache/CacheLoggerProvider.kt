/*
 * Resolves the cache logger for an EventContext: after the PatchProxy check, it asks
 * TeaLoggerProvider and falls back to a NoOpCacheLogger for the context when that returns null.
 */
package com.talrabex.common.tea.cache

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.TeaLoggerProvider

@JvmField
public var changeQuickRedirect: ChangeQuickRedirect? = null

public fun EventContext.getCacheLogger(): CacheLogger {
  val proxy : PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 18967)
  if (proxy.isSupported) {
    return proxy.result as CacheLogger
  }

  val cacheLogger: CacheLogger? = TeaLoggerProvider.getCacheLogger(this)
  // Each call that reaches this fallback creates a separate instance.
  return if (cacheLogger != null) cacheLogger else NoOpCacheLogger(this)
}
