/*
 * Fades a view between two alphas and moves the window's dim amount with it, scaled by maxDim.
 */
package com.talrabex.common.ui.anim

import android.view.Window

class DimAnimator(private val startAlpha: Float, private val endAlpha: Float, window: Window) :
  WindowAnimator(window) {

  private var maxDim = 0.35f
  private var dimEnabled = true

  override fun prepare() {
    setFloatValues(startAlpha, endAlpha)
  }

  override fun setupUpdates() {
    addUpdateListener { animator ->
      if (!window.decorView.isAttachedToWindow) {
        return@addUpdateListener
      }

      val alpha = animator.animatedValue as Float
      view?.alpha = alpha

      // With maxDim 0.35, an alpha of 0.5 sets a dim of 0.175.
      if (dimEnabled && maxDim >= 0) {
        window.setDimAmount(alpha * maxDim)
      }
    }
  }
}
