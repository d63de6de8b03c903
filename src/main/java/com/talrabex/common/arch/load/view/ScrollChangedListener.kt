/*
 * Singleton scroll listener that PositionController adds to the parent's ViewTreeObserver on
 * attach and removes on detach. Each scroll only writes a debug log and does not reposition
 * anything.
 */
package com.talrabex.common.arch.load.view

import android.view.ViewTreeObserver
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

object ScrollChangedListener: ViewTreeObserver.OnScrollChangedListener{
  @JvmField
  var quickRedirect: ChangeQuickRedirect? = null
  override fun onScrollChanged() {
    if (PatchProxy.proxy(emptyArray(),this,quickRedirect,false,15627).isSupported) { return }
    if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
      if (!LazyLogger.isInitialized) {
        LazyLogger.init()
      }
      ALog.d(LazyLogger.buildTag("PositionController"), "onScrollChanged()")
    }
  }


}
