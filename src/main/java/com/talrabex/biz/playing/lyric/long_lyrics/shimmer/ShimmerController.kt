/*
 * Shows a shimmer header on request and fades it out on its own. A true flag in
 * onShimmerHeaderChanged makes the layout visible, starts the shimmer and starts the fade
 * animator. A false flag stops the shimmer and hides the layout at once. bind is the setup entry
 * point that the fragment calls with its view.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.shimmer

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout
import com.talrabex.common.ui.anim.SimpleAnimatorListener
import com.talrabex.common.util.ext.view.hideView
import com.talrabex.common.util.ext.view.setViewVisible

internal class ShimmerController : ShimmerHeaderListener {

  private var shimmerLayout: ShimmerFrameLayout? = null

  /**
   * Built lazily on the first true flag; it waits 4000 ms, then takes alpha from 1 to 0 over 400
   * ms.
   */
  private val fadeAnimator by lazy {
    ValueAnimator.ofFloat(1f, 0f).apply {
      addUpdateListener { animation ->
        val value = animation.animatedValue as Float
        shimmerLayout?.alpha = value
      }
      addListener(object : SimpleAnimatorListener() {

        override fun onAnimationEnd(animator: Animator) {
          resetShimmer()
        }

        override fun onAnimationCancel(animator: Animator) {
          resetShimmer()
        }

        // Runs on both end and cancel; putting alpha back to 1 leaves the hidden layout opaque, so
        // the next show does not start invisible.
        private fun resetShimmer() {
          shimmerLayout?.stopShimmer()
          shimmerLayout?.setViewVisible(false, View.INVISIBLE)
          shimmerLayout?.alpha = 1f
        }
      })
      startDelay = 4000L
      duration = 400L
    }
  }

  fun bind(parentView: View) {
    attach(parentView)
  }

  private fun attach(view: View) {
    initView(view)
  }

  private fun initView(view: View) {
    return
  }

  override fun onShimmerHeaderChanged(shimmerHeaderViewInfo: ShimmerHeaderViewInfo) {
    if (shimmerHeaderViewInfo.shouldShowShimmerHeaderView) {
      shimmerLayout?.visibility = View.VISIBLE
      shimmerLayout?.startShimmer()
      fadeAnimator.start()
    } else {
      shimmerLayout?.stopShimmer()
      shimmerLayout?.hideView()
    }
  }
}
