/*
 * Scales a bottom-bar icon down and back up using property animators. zoomIn runs a 250 ms
 * animation from 1 to 0.8 and records the last scale it wrote, when it started and when it last
 * updated. zoomOut reads those fields so it starts from the current scale and lasts as long as the
 * zoom-in ran. Only one animator is held at a time, and each zoom call cancels the previous one.
 * Every method first calls PatchProxy.proxy and returns at once when the result is isSupported.
 */
package com.talrabex.biz.main.main_activity.bottom_bar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.ui.anim.AnimInterpolator

class IconZoomAnimator {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Only the zoom-in update listener writes this, so zoomOut starts where an interrupted zoom-in
     * stopped, for example 0.9 if it was cancelled at that value. It begins at 0f, so a zoomOut
     * before any zoomIn grows the icon from 0 to 1.
     */
    private var currentScale: Float = 0f
    private var currentAnimator: Animator? = null
    /**
     * Together with animationStartTime, this measures how long the zoom-in ran. A start at 1000 ms
     * and a last frame at 1120 ms give a 120 ms zoom-out.
     */
    private var lastUpdateTime: Long = 0L
    private var animationStartTime: Long = 0L

    /**
     * zoomOut uses this listener. Unlike the zoom-in listener, it leaves currentScale and
     * lastUpdateTime untouched, so they still describe the last zoom-in.
     */
    private class IconScaleListener(private val view: View) :
        ValueAnimator.AnimatorUpdateListener {

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun onAnimationUpdate(animator: ValueAnimator) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(animator),
                    this, patchRedirect, false, 4982
                ).isSupported
            ) {
                return
            }
            val value = animator.animatedValue as Float
            view.scaleX = value
            view.scaleY = value
        }
    }

    fun zoomIn(icon: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(icon), this, patchRedirect, false, 4984).isSupported) {
            return
        }
        // Cancelling first stops two animators from writing the icon's scale at the same time.
        currentAnimator?.cancel()
        // The zoom-in always starts from 1, whatever the icon's scale is at that moment.
        currentAnimator = ValueAnimator.ofFloat(1f, 0.8f).apply {
            this.duration = 250
            interpolator = AnimInterpolator(19)
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(animator),
                            this, patchRedirect, false, 4980
                        ).isSupported
                    ) {
                        return
                    }
                    lastUpdateTime = System.currentTimeMillis()
                    val value = animator.animatedValue as Float
                    icon.scaleX = value
                    icon.scaleY = value
                    currentScale = value
                }
            })
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(animation),
                            this, patchRedirect, false, 4981
                        ).isSupported
                    ) {
                        return
                    }
                    animationStartTime = System.currentTimeMillis()
                }
            })
            start()
        }
    }

    fun zoomOut(icon: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(icon), this, patchRedirect, false, 4983).isSupported) {
            return
        }
        currentAnimator?.cancel()
        // Restores the scale over as long as the zoom-in had been running.
        currentAnimator = ValueAnimator.ofFloat(currentScale, 1f).apply {
            // A zero or negative span falls back to 1 ms. This happens when both times are still 0
            // before any zoom-in, or when a new zoom-in has started but not yet updated.
            duration = (lastUpdateTime - animationStartTime).run {
                if (this <= 0) 1L else this
            }
            interpolator = AnimInterpolator(19)
            addUpdateListener(IconScaleListener(icon))
            start()
        }
    }

}
