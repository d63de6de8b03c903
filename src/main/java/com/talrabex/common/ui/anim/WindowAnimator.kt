/*
 * Base animator that drives a single view in a window. attachView calls the subclass's prepare to
 * set values, then setupUpdates to add frame listeners, then starts; if the view has no measured
 * size yet, the last two steps wait for its first layout change.
 */
package com.talrabex.common.ui.anim

import android.animation.ValueAnimator
import android.view.View
import android.view.Window

abstract class WindowAnimator(val window: Window) : ValueAnimator() {
  var view: View? = null
    private set

  /**
   * Defaults that a subclass's prepare may override, since prepare runs later.
   */
  init {
    duration = 400
    interpolator = AnimationSpecs.spec
  }

  abstract fun prepare()

  abstract fun setupUpdates()

  fun attachView(view: View) {
    prepare()
    // A hidden view is not animated: registered listeners get onAnimationEnd without
    // onAnimationStart, so completion logic still runs, and the view is not stored.
    if (view.visibility == View.GONE || view.visibility == View.INVISIBLE) {
      listeners?.forEach { it.onAnimationEnd(this) }
      return
    }
    this.view = view
    this.view?.let { view ->
      if (view.measuredHeight == 0 || view.measuredWidth == 0) {
        // Not measured yet: start once the first layout has given the view a size.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
          override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
          ) {
            // Removing itself first makes the layout-triggered start happen only once per attach;
            // each attach still adds fresh update listeners through setupUpdates.
            this@WindowAnimator.view?.removeOnLayoutChangeListener(this)
            setupUpdates()
            start()
          }
        })
      } else {
        setupUpdates()
        start()
      }
    }
  }


}
