/*
 * Singleton that PositionController adds to the state view's parent as a layout-change listener.
 * It ignores the new and old bounds and only writes a debug log tagged PositionController.
 */
package com.talrabex.common.arch.load.view

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

object LayoutChangeListener : View.OnLayoutChangeListener {
  @JvmField
  var quickRedirect: ChangeQuickRedirect? = null
  override fun onLayoutChange(
    v: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int
  ) {
    if (PatchProxy.proxy(arrayOf(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom),this,quickRedirect,false,15626).isSupported) { return }
    // Logging happens only at DEBUG level or below, and LazyLogger is initialised on first use.
    if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
      if (!LazyLogger.isInitialized) {
        LazyLogger.init()
      }
      ALog.d(LazyLogger.buildTag("PositionController"), "onLayoutChanged()")
    }
  }
}
