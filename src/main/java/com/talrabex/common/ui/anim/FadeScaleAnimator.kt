/*
 * Fades a view from 0 to 1 alpha while scaling it from 1.5 down to 1 on both axes.
 */
package com.talrabex.common.ui.anim

import android.view.Window

class FadeScaleAnimator(window: Window) : WindowAnimator(window) {
  private var startValue = 0f
  private val endValue = 1f
  private val maxScale = 1.5f
  private val minScale = 1f
  override fun prepare() {
    // prepare runs inside attachView just before start, so this 400 overrides any duration set
    // beforehand.
    duration = 400
    setFloatValues(startValue, endValue)
  }

  override fun setupUpdates() {
    // Value 0 gives scale 1.5, 0.5 gives 1.25 and 1 gives 1.
    addUpdateListener { animator ->
      val value = animator.animatedValue as Float
      // Fades in while shrinking from maxScale down to minScale.
      val scale = maxScale - (maxScale - minScale) * value
      view?.alpha = value
      view?.scaleX = scale
      view?.scaleY = scale
    }
  }
}
