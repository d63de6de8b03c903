/*
 * Alters a Scroller's timing through one flag. When the flag is on, every scroll runs for a fixed
 * 600 ms and is shaped by the second interpolator. When it is off, the caller's duration and the
 * first interpolator apply. The same SwitchingInterpolator instance is handed to the Scroller and
 * flipped by setManualMode, so the curve changes without building a new Scroller.
 */
package com.talrabex.biz.playing.play_page.pager.view

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

import com.talrabex.common.ui.anim.AnimInterpolator

class PlayableScroller(context: Context, private var switchingInterpolator: SwitchingInterpolator) :
    Scroller(context, switchingInterpolator) {

    private var manualMode = false
    private var manualDuration = 600
    /**
     * Sets both flags together, so the fixed duration and the second interpolator are always
     * switched on or off as a pair.
     */
    fun setManualMode(enabled: Boolean) {
        manualMode = enabled
        switchingInterpolator.setAutoScroll(enabled)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // Example: a caller asking for 250 gets 600 while manual mode is on, and 250 when it is
        // off.
        val useDuration = if (manualMode) {
            manualDuration
        } else {
            duration
        }
        super.startScroll(startX, startY, dx, dy, useDuration)
    }

    class SwitchingInterpolator(
        private val manualInterpolator: Interpolator,
        private val autoScrollInterpolator: Interpolator
    ) : Interpolator {
        private var autoScroll: Boolean = false
        
        fun setAutoScroll(enabled: Boolean) {
            autoScroll = enabled
        }

        /**
         * Checked on each call, so the curve follows the latest setAutoScroll value even
         * mid-scroll.
         */
        override fun getInterpolation(input: Float): Float {
            return if (autoScroll) {
                autoScrollInterpolator.getInterpolation(input)
            } else {
                manualInterpolator.getInterpolation(input)
            }
        }
    }

    class EaseInterpolator : Interpolator {
        private val interpolator = AnimInterpolator(19)

        override fun getInterpolation(input: Float): Float {
            return interpolator.getInterpolation(input)
        }

    }
}
