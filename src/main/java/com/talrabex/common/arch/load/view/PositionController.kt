/*
 * Keeps a LoadStateView vertically centred in the visible part of its parent. The constructor
 * measures once, adds LayoutChangeListener, and keeps scroll, global layout and draw listeners on
 * the parent's ViewTreeObserver while the parent is attached. Only the draw listener recomputes
 * the position: on each draw, updateVisibleRects reads the parent's local visible rect, sets the
 * state view's height and shifts the view with translationY. The other listeners and the
 * onAttached and onStateVisibilityChanged hooks only log.
 */
package com.talrabex.common.arch.load.view

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.view.setViewHeight
import com.ss.android.agilelogger.ALog

class PositionController(
  private val mStateView: LoadStateView
) {
  companion object {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
  }
  init {
    // The state view must already have a ViewGroup parent when the controller is constructed.
    // Otherwise no listener is registered and the controller does nothing.
    val parent = mStateView.parent as? ViewGroup
    if (parent != null) {
      updateVisibleRects()
      parent.addOnLayoutChangeListener(LayoutChangeListener)
      val drawListener = object : ViewTreeObserver.OnDrawListener {
        override fun onDraw() {
          if (PatchProxy.proxy(emptyArray(),this,quickRedirect,false,15629).isSupported) { return }
          updateVisibleRects()
        }
      }
      // The window observers outlive the parent, so they are held only while it is attached.
      val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
          v.viewTreeObserver.addOnScrollChangedListener(ScrollChangedListener)
          v.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener)
          v.viewTreeObserver.addOnDrawListener(drawListener)
        }
        override fun onViewDetachedFromWindow(v: View) {
          v.viewTreeObserver.removeOnScrollChangedListener(ScrollChangedListener)
          v.viewTreeObserver.removeOnGlobalLayoutListener(GlobalLayoutListener)
          v.viewTreeObserver.removeOnDrawListener(drawListener)
        }
      }
      parent.addOnAttachStateChangeListener(attachListener)
      // If the parent is already attached, the attach callback will not fire for that attachment,
      // so it is run directly to register the observers now.
      if (parent.isAttachedToWindow) {
        attachListener.onViewAttachedToWindow(parent)
      }
    }
  }

  fun onStateVisibilityChanged() {
    if (PatchProxy.proxy(emptyArray(),this,quickRedirect,false,15631).isSupported) { return }
    if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
      if (!LazyLogger.isInitialized) {
        LazyLogger.init()
      }
      ALog.d(LazyLogger.buildTag("PositionController"), "onVisibilityChanged()")
    }
  }

  fun onAttached() {
    if (PatchProxy.proxy(emptyArray(),this,quickRedirect,false,15634).isSupported) { return }
    if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
      if (!LazyLogger.isInitialized) {
        LazyLogger.init()
      }
      ALog.d(LazyLogger.buildTag("PositionController"), "onAttach()")
    }
  }

  private fun updateVisibleRects() {
    if (PatchProxy.proxy(emptyArray(),this,quickRedirect,false,15632).isSupported) { return }
    val parent = mStateView.parent as? ViewGroup ?: return
    val localRect = Rect()
    // If the local rect cannot be obtained, the height and offset stay unchanged. The global rect
    // only feeds the log.
    val localSuccess = parent.getLocalVisibleRect(localRect)
    val globalRect = Rect()
    val globalSuccess = parent.getGlobalVisibleRect(globalRect)
    if (localSuccess) {
      updateStateViewHeight(localRect)
    }
    if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
      if (!LazyLogger.isInitialized) {
        LazyLogger.init()
      }
      ALog.d(LazyLogger.buildTag("PositionController"), "localSuccess: $localSuccess, localRect: $localRect, globalSuccess: $globalSuccess, globalRect: $globalRect")
    }
  }

  private fun updateStateViewHeight(visibleRect: Rect) {
    if (PatchProxy.proxy(arrayOf(visibleRect),this,quickRedirect,false,15633).isSupported) { return }
    val layoutHeight = -2
    val oldHeight = mStateView.layoutParams.height
    // The height is set only when the current value differs, so repeated draws do not reassign it.
    if (layoutHeight != oldHeight) {
      mStateView.setViewHeight(layoutHeight)
    }

    // center the state view vertically within the visible part of the parent
    val stateViewHeight = mStateView.stateView?.measuredHeight
    // For a visible height of 800 and a child 200 tall, translationY = (800 - 200) / 2 = 300. A
    // child taller than the visible area gets a negative offset. An absent or unmeasured child
    // leaves the offset unchanged.
    if (stateViewHeight != null && stateViewHeight > 0) {
      mStateView.translationY = (visibleRect.height() - stateViewHeight) / 2f
    }
    if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
      if (!LazyLogger.isInitialized) {
        LazyLogger.init()
      }
      ALog.d(LazyLogger.buildTag("PositionController"), "updateStateViewHeight(), layoutHeight: $layoutHeight, oldHeight: $oldHeight")
    }
  }


}
