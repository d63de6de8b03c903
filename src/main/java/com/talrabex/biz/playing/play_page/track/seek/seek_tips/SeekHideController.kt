/*
 * Hides a container view while the seek bar is dragged and shows it again on release, by fading
 * the container's alpha. The container is looked up once at construction. After that, onSeekUpdate
 * and onSeekRelease both route into animateAlpha, which cancels any fade still running before it
 * starts a new one. The single animator field is shared between those calls and the animation
 * listener. When a fade finishes, alpha is reset to 1 and the final state is kept in the view's
 * visibility instead, so every fade starts from a known state.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_tips

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.LinearLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.track.seek.seek_bar.SeekBarListener
import com.talrabex.common.ui.anim.AnimInterpolator
import com.talrabex.common.ui.anim.SimpleAnimatorListener
import com.talrabex.common.util.ext.view.setViewVisibility

class SeekHideController(parentView: View) : SeekBarListener {
    /**
     * Null when the parent view has no child with the hide-container id; every use goes through
     * ?., so in that case the controller does nothing.
     */
    private var hideContainer: LinearLayout? = null

    /**
     * The fade currently running, or null once it has finished or been cancelled; it is kept so
     * that the next fade can cancel this one first.
     */
    private var animator: ObjectAnimator? = null
    companion object {
        var quickRedirect: ChangeQuickRedirect? = null
    }

    init {
        bindView(parentView)
    }

    private fun bindView(view: View) {
        // Like every method here, this returns without doing its work when the PatchProxy check
        // reports isSupported.
        if (PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 10457).isSupported) {
            return
        }
        findHideContainer(view)
    }

    private fun findHideContainer(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 10455).isSupported) {
            return
        }
        hideContainer = view.findViewById(PlayingResources.id.playing_seek_hide_container_view)
    }

    override fun onSeekUpdate(position: Float, fraction: Float, duration: Long) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    position,
                    fraction,
                    duration
                ), this, quickRedirect, false, 10452
            ).isSupported
        ) {
            return
        }
        // Runs on every seek update, so each call cancels the previous fade and starts a fresh
        // fade-out from alpha 1 to 0.
        animateAlpha(isVisible = false)
    }

    override fun onSeekRelease(position: Float, fraction: Float, duration: Long) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    position,
                    fraction,
                    duration
                ), this, quickRedirect, false, 10456
            ).isSupported
        ) {
            return
        }
        // Fades the container back in from alpha 0 to 1 once the drag ends.
        animateAlpha(isVisible = true)
    }

    // Fades the container out while seeking and back in once the seek is released.
    private fun animateAlpha(isVisible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    isVisible
                ), this, quickRedirect, false, 10459
            ).isSupported
        ) {
            return
        }
        // If the old fade is still running, cancelling it runs that fade's finishAnimation. That
        // applies the old fade's target visibility and clears the field before the new fade is
        // stored below.
        animator?.cancel()
        hideContainer?.run {
            // Example: isVisible = true animates alpha from 0 to 1 over 250 ms, while false
            // animates it from 1 to 0.
            val (startAlpha, endAlpha) = if (isVisible) Pair(0f, 1f) else Pair(1f, 0f)
            val alphaAnimator =
                ObjectAnimator.ofFloat(this, "alpha", startAlpha, endAlpha)
                    .setDuration(250).apply {
                        interpolator = AnimInterpolator(0)
                        addListener(object : SimpleAnimatorListener() {
                            override fun onAnimationCancel(animation: Animator) {
                                if (PatchProxy.proxy(
                                        arrayOf<Any?>(
                                            animation
                                        ), this, quickRedirect, false, 10450
                                    ).isSupported
                                ) {
                                    return
                                }
                                finishAnimation()
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                if (PatchProxy.proxy(
                                        arrayOf<Any?>(
                                            animation
                                        ), this, quickRedirect, false, 10451
                                    ).isSupported
                                ) {
                                    return
                                }
                                finishAnimation()
                            }

                            private fun finishAnimation() {
                                if (PatchProxy.proxy(
                                        arrayOf<Any>(),
                                        this,
                                        quickRedirect,
                                        false,
                                        10449
                                    ).isSupported
                                ) {
                                    return
                                }
                                // Alpha returns to 1 whichever way the fade went. A hidden
                                // container is kept out of sight by INVISIBLE rather than by alpha
                                // 0, so it keeps its layout space and the next fade can rely on
                                // visibility alone.
                                hideContainer?.alpha = 1f
                                if (isVisible) {
                                    hideContainer?.setViewVisibility(true)
                                } else {
                                    hideContainer?.setViewVisibility(false, View.INVISIBLE)
                                }
                                animator = null
                            }

                            override fun onAnimationStart(animation: Animator) {
                                if (PatchProxy.proxy(
                                        arrayOf<Any?>(
                                            animation
                                        ), this, quickRedirect, false, 10448
                                    ).isSupported
                                ) {
                                    return
                                }
                                // The view is made visible at start so that a fade-in from alpha 0
                                // can be seen, because the previous hide left it INVISIBLE.
                                hideContainer?.setViewVisibility(true)
                            }
                        })
                    }
            alphaAnimator.start()
            animator = alphaAnimator
        }
    }

}
