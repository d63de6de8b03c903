/*
 * Success handler for optimistic syncs: ignores the emitted value, logs at debug level when
 * enabled, and calls onComplete once for every item received.
 */
package com.talrabex.common.sync

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

import io.reactivex.functions.Consumer

internal class SyncSuccessConsumer(
  private val callback: BaseSyncService.SyncCallback?
) : Consumer<Any?> {
  @Suppress("LoggerInitialization")
  override fun accept(t: Any?) {
    if (LazyLogger.LogLevel.DEBUG >= LazyLogger.logLevel) {
      if (!LazyLogger.isInitialized()) {
        LazyLogger.init()
      }
      ALog.d(LazyLogger.buildTag("SyncService"), "syncStateToServer() success")
    }
    callback?.onComplete()
  }
}
