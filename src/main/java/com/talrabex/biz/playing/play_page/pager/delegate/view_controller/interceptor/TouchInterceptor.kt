/*
 * Watches raw touches on a vertical pager and, on finger lift, reports long vertical swipes that
 * the host refuses to perform. The distance runs from the pager's touchDownPositionY to the lift
 * point and is compared with a threshold fixed after the first draw. A downward or zero distance
 * is checked against the previous direction and an upward one against next. Each registered
 * SwipeListener is then told in turn.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.interceptor

import android.view.MotionEvent
import android.view.View
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.interceptor.host.SkipInterceptor
import com.talrabex.biz.playing.play_page.pager.view.VerticalViewPager
import com.talrabex.common.util.ext.view.waitViewTreeObserverDraw
import kotlin.math.abs
import kotlin.math.min

class TouchInterceptor(private val viewPager: VerticalViewPager?, private val mHost: SkipInterceptor) :
    InterceptorTarget {
    private var swipeThreshold = 0
    private val touchListener by lazy {
        View.OnTouchListener { _, event ->
            event.handleTouchUp()
        }
    }
    private val listeners = ArrayList<SwipeListener>()

    init {
        viewPager?.setOnTouchListener(touchListener)
        viewPager?.waitViewTreeObserverDraw(true) {
            // E.g. height 2000 gives min(500, 950) = 500, while a 100 px pager gives min(25, 19) =
            // 19, so the second term only wins on small views.
            swipeThreshold = with(viewPager?.height ?: 0) {
                min(this / 4f, this * 0.49f - 30).toInt()
            }
        }
    }

    private fun MotionEvent.handleTouchUp(): Boolean {
                if (action == MotionEvent.ACTION_UP) {
                    viewPager?.run {
                        val deltaY = this@handleTouchUp.y - touchDownPositionY
                        // Short moves report nothing; before the first draw the threshold is 0, so
                        // every lift passes this check.
                        if (abs(deltaY) < swipeThreshold) return false
                        if (deltaY >= 0.0f && !mHost.canSkipToPrevious()) {
                            notifyPrevious()
                        } else if (deltaY <= 0.0f && !mHost.canSkipToNext()) {
                            notifyNext()
                        }
                    }
                }
        // Always false, so the touch is never consumed and the pager still handles it.
        return false
    }

    private fun notifyPrevious() {
        listeners.forEach {
            it.onSwipePrevious()
        }
    }

    private fun notifyNext() {
        listeners.forEach {
            it.onSwipeNext()
        }
    }
}
