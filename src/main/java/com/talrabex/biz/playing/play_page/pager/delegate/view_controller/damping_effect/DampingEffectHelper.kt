/*
 * Adds a resisting drag to a vertical pager when the host forbids reaching the next or previous
 * page. Whenever the page-scroll callback reports a page at rest (offset 0), the pager's scrollY
 * is stored as the resting baseline. The page transformer then compares the parent's current
 * scrollY with that baseline and with the last seen value. When the drag heads toward a blocked
 * neighbour, it writes back a damped scrollY. The damping limit is only measured after the first
 * draw, so damping relies on the pager having been laid out.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.damping_effect

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.damping_effect.callback.SkipChecker
import com.talrabex.biz.playing.play_page.pager.view.VerticalViewPager
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.view.waitViewTreeObserverDraw
import com.ss.android.agilelogger.ALog

class DampingEffectHelper(private val viewPager: VerticalViewPager?,
                          private val mIsPlayableAutoCompletion: () -> Boolean, private val mHost: SkipChecker
) : DampingEffectTarget {
    //滑动底栏时上滑距离限制
    private var maxUpSkipHeight = 0
    /**
     * oldViewPageScroll is the scrollY seen on the previous transform call, newViewPageScroll the
     * one read now, and idleViewPageScroll the scrollY when a page last sat at rest; together they
     * give the drag's side and direction.
     */
    private var oldViewPageScroll = 0
    private var newViewPageScroll = 0
    private var idleViewPageScroll = 0
    private val pageListener by lazy {
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                handlePageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        }
    }

    /**
     * Constant multiplier of the damped step; at 1.0 it leaves the step as computed.
     */
    private val scale: Double = 1.0

    init {
        viewPager?.addOnPageChangeListener(pageListener)
        viewPager?.setPageTransformer(false, object : ViewPager.PageTransformer {
            override fun transformPage(view: View, position: Float) {
                adjustScrollForView(view)
            }

        })
        // Height is only known after layout, so the limit is set on draw; e.g. a 2000 px pager
        // gives 2000 * 0.49 - 30 = 950.
        viewPager?.waitViewTreeObserverDraw(true) {
            maxUpSkipHeight = ((viewPager?.height ?: 0) * 0.49f - 30).toInt()
        }
    }

    private fun adjustScrollForView(view: View) {
        // While this lambda returns true, no damping is applied and scrollY stays as the pager set
        // it.
        if(mIsPlayableAutoCompletion.invoke()) return
        // transformPage receives each page view, so its parent is the pager whose scrollY moves
        // during a drag.
        val viewParent = view.parent
        if (viewParent is ViewGroup) {
            newViewPageScroll = viewParent.scrollY
            // Logging blocks like this one only run at INFO level or lower, and they initialize
            // the logger on first use.
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.i(LazyLogger.formatTag("DampingEffectHelper"), "mOldViewPageScroll: $oldViewPageScroll, mNewViewPageScroll: $newViewPageScroll")
            }
            // Below the resting value and still falling means the drag is moving toward the
            // previous page.
            if (newViewPageScroll < idleViewPageScroll && oldViewPageScroll > newViewPageScroll) {
                // 上滑
                if (mHost.canSkipToPrevious()) {
                    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.formatTag("DampingEffectHelper"), "can skip to previous")
                    }
                    // Returning here skips the update at the end, so oldViewPageScroll keeps its
                    // earlier value while the pager scrolls freely.
                    return
                } else {
                    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.formatTag("DampingEffectHelper"), "cannot skip to previous mNewViewPageScroll $newViewPageScroll")
                    }
                    viewPager?.setVisibleCurrentItem()
                    newViewPageScroll = computeScrollX()
                    // Writing the damped value back overrides the pager's own scroll position for
                    // this frame.
                    viewParent.scrollY = newViewPageScroll
                }
            }
            // Mirror case: above the resting value and rising means the drag is moving toward the
            // next page.
            if (newViewPageScroll > idleViewPageScroll && oldViewPageScroll < newViewPageScroll) {
                // 下滑
                if (mHost.canSkipToNext()) {
                    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.formatTag("DampingEffectHelper"), "can skip to next")
                    }
                    return
                } else {
                    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.formatTag("DampingEffectHelper"), "cannot skip to next, mNewViewPageScroll: $newViewPageScroll")
                    }
                    viewPager?.setVisibleCurrentItem()
                    newViewPageScroll = computeScrollX()
                    viewParent.scrollY = newViewPageScroll
                }
            }
            // Because this stores the value just written, another page transformed in the same
            // frame reads an equal scrollY and fails the strict direction tests, so the step is
            // not damped twice.
            oldViewPageScroll = newViewPageScroll
        }
    }

    // Damps the scroll step the closer it comes to the skip limit
    private fun computeScrollX(): Int {
        // The step is scaled by |max - distance from rest| / max; e.g. max 950, idle 2000, old
        // 1900, new 1880: distance 120 gives 830 * -20 / 950 = -17.47, so 1900 - 17.47 truncates
        // to 1882.
        val scrollX = (oldViewPageScroll + Math.abs(maxUpSkipHeight - Math
            .abs(newViewPageScroll - idleViewPageScroll)).times(newViewPageScroll - oldViewPageScroll)
            .times(scale).div(maxUpSkipHeight)).toInt()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.formatTag("DampingEffectHelper"), "getConstraintMinibarScrollX mMaxUpSkipHeight: $maxUpSkipHeight" +
                ", mIdleViewPageScroll: $idleViewPageScroll" +
                ", scrollX: $scrollX," +
                "mNewViewPageScroll: $newViewPageScroll," +
                "mOldViewPageScroll: $oldViewPageScroll")
        }
        return scrollX
    }

    private fun handlePageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.formatTag("DampingEffectHelper"),
                "handlePageScrolled position: $position, positionOffset: $positionOffset, positionOffsetPixels: $positionOffsetPixels" +
                    ", scrollY: ${viewPager?.scrollY}")
        }
        // Offset 0 means a page sits exactly in place, so the baseline and the last value are
        // reset only then and are not touched mid-drag.
        if (positionOffset == 0f) {
            oldViewPageScroll = viewPager?.scrollY ?: 0
            idleViewPageScroll = viewPager?.scrollY ?: 0
        }
    }

    companion object
}
