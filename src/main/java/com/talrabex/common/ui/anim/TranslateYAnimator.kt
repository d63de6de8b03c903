/*
 * Slides a view vertically between two fractions of its own height while the window's decor view
 * stays attached.
 */
package com.talrabex.common.ui.anim

import android.view.Window

class TranslateYAnimator(
  private val startY: Float,
  private val endY: Float,
  window: Window
) : WindowAnimator(window) {
  override fun prepare() {
    setFloatValues(startY, endY)
  }

  override fun setupUpdates() {
    // Read once when setupUpdates runs, after the view has a size, so resizing mid-animation is
    // not followed.
    val height = view?.height ?: 0
    addUpdateListener { animator ->
      if (window.decorView?.isAttachedToWindow != true) {
        return@addUpdateListener
      }
      // Animated values are fractions of the view's height.
      val endValue = (animator.animatedValue as Float) * height
      // A value of 0.5 on a 200 px tall view gives a translation of 100.
      view?.translationY = endValue
    }
  }
}
