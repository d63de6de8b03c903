/*
 * Hands out one cached instance per sync-service class, built through an optional provider or the
 * class's no-argument constructor, and clears them all on demand.
 */
package com.talrabex.common.sync

import android.util.ArrayMap
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

import java.util.Collections

object SyncServiceManager {
  private val syncServices: MutableMap<Class<*>, BaseSyncService<*, *>> by lazy {
    Collections.synchronizedMap(ArrayMap<Class<*>, BaseSyncService<*, *>>())
  }
  private var provider: SyncServiceProvider? = null

  fun setProvider(provider: SyncServiceProvider?) {
    this.provider = provider
  }

  @Suppress("UNCHECKED_CAST", "LoggerInitialization")
  fun <T: BaseSyncService<*, *>> getSyncService(clazz: Class<T>): T {
    val service = synchronized(syncServices) {
      // On a cache miss the provider is asked first, then reflection, which needs a public no-arg
      // constructor; the result is cached under clazz.
      syncServices[clazz] as? T ?: (provider?.getSyncService(clazz) ?: clazz.newInstance())
        .also {
          syncServices.put(clazz, it)
        }
    }
    if (LazyLogger.LogLevel.DEBUG >= LazyLogger.logLevel) {
      if (!LazyLogger.isInitialized()) {
        LazyLogger.init()
      }
      ALog.d(LazyLogger.buildTag("ContentValues"), "SyncServiceManager ->getSyncService(), serviceClass: $clazz")
    }
    return service
  }

  fun clearAll() {
    synchronized(syncServices) {
      // Each service disposes its pending syncs before the cache is emptied, so the next lookup
      // builds a new instance.
      syncServices.forEach { it.value.onCleared() }
      syncServices.clear()
    }
  }
}
