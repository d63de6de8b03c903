/*
 * Shared singleton that PositionController registers on the parent's ViewTreeObserver; each global
 * layout pass only writes a debug log under the PositionController tag.
 */
package com.talrabex.common.arch.load.view

import android.view.ViewTreeObserver
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

object GlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener {
  @JvmField
  var quickRedirect: ChangeQuickRedirect? = null
  override fun onGlobalLayout() {
    if (PatchProxy.proxy(emptyArray(),this,quickRedirect,false,15628).isSupported) { return }
    if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
      if (!LazyLogger.isInitialized) {
        LazyLogger.init()
      }
      ALog.d(LazyLogger.buildTag("PositionController"), "onGlobalLayout()")
    }
  }
}
