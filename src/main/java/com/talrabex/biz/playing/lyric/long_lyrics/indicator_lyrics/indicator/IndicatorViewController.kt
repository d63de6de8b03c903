/*
 * Applies IndicatorViewData to the IndicatorView found under a parent view. bind must run first:
 * until then indicatorView is null and every render step does nothing. render sets the top margin
 * only for INIT data and updates the time label when one is present. It then either hides the view
 * at once through setGone, or shows it, directly or by a 200 ms linear fade from opaque to
 * transparent.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.util.ext.view.setGone
import com.talrabex.common.util.ext.view.updateVisibility

class IndicatorViewController : IndicatorRenderer {

    private var indicatorView: IndicatorView? = null

    /**
     * Built on first use and reused for each fade. At the end the view becomes INVISIBLE with
     * alpha reset to 1, so a later direct show is fully opaque.
     */
    private val fadeOutAnimator by lazy {
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { animation ->
                val alpha = animation.animatedValue as Float
                indicatorView?.alpha = alpha
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    indicatorView?.visibility = View.INVISIBLE
                    indicatorView?.alpha = 1f
                }
            })
            duration = 200
            interpolator = LinearInterpolator()
        }
    }

    fun bind(parentView: View, listener: IndicatorClickListener) {
        parentView.bindInternal(listener)
    }

    private fun View.bindInternal(listener: IndicatorClickListener) {
        findViewAndSetListener(listener)
    }

    private fun View.findViewAndSetListener(listener: IndicatorClickListener) {
        indicatorView = findViewById(PlayingResources.id.playing_indicator_view)
        indicatorView?.setListener(listener)
    }

    /**
     * Reports the indicator's current top margin, or null before bind or when its layout params
     * have no margins.
     */
    override val index: Int?
        get() = (indicatorView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin

    override fun render(indicatorViewData: IndicatorViewData) {
        if (indicatorViewData.type == UpdateIndicatorViewType.INIT) {
            applyTopMargin(indicatorViewData)
        }
        // A null time keeps the previous label text.
        indicatorViewData.time?.let {
            indicatorView?.setIndicatorTime(it)
        }
        if (indicatorViewData.hideNow) {
            indicatorView?.setGone()
        } else {
            animateVisibility(indicatorViewData.fadeOut)
        }
    }

    private fun applyTopMargin(indicatorViewData: IndicatorViewData) {
        val topMargin = indicatorViewData.topMargin ?: return
        // Reassigning layoutParams after editing topMargin lets the view apply the new margin.
        indicatorView?.layoutParams = indicatorView?.layoutParams
            ?.let { it as? ViewGroup.MarginLayoutParams }
            ?.also {
                it.topMargin = topMargin
            }
    }

    private fun animateVisibility(fadeOut: Boolean) {
        // Visibility comes from the animator's end callback, not set here, so the view stays
        // visible until the 200 ms fade finishes.
        if (fadeOut) {
            fadeOutAnimator.start()
        } else {
            // Without a fade, VISIBLE is applied at once through updateVisibility.
            indicatorView?.updateVisibility(View.VISIBLE)
        }
    }
}
