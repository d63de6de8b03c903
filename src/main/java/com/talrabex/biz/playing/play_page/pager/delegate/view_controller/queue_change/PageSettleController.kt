/*
 * Turns a page change into one onSettled call on the host once the vertical pager is idle. The
 * pager listener records each scroll state. onSettle raises a pending flag and checks the last
 * recorded state, so the host is told either at once or on the next IDLE callback.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.queue_change

import androidx.viewpager.widget.ViewPager
import com.talrabex.biz.playing.play_page.pager.view.VerticalViewPager

class PageSettleController(private val viewPager: VerticalViewPager?, private val mHost: SettleHost) : SettleListener {

    /**
     * 标识是否在等待ViewPager停止，停止时(ViewPager#SCROLL_STATE_IDLE==0)通知host
     */
    private var awaitingSettle: Boolean = false

    /**
     * Last reported scroll state. It starts IDLE and stays IDLE when viewPager is null, so
     * onSettle then notifies the host at once.
     */
    private var scrollState: Int = ViewPager.SCROLL_STATE_IDLE

    private val listenerLazy = lazy {
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
                handleScrollState(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

            }
        }
    }

    private val listener: ViewPager.OnPageChangeListener by listenerLazy

    init {
        viewPager?.addOnPageChangeListener(listener)
    }

    /**
     * 处理ViewPager的状态改变，只有在awaitingSettle时，IDLE状态才会通知host
     */
    private fun handleScrollState(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> {
                if (!awaitingSettle) return
                // Cleared before calling the host, so several onSettle calls during one scroll
                // give a single onSettled.
                awaitingSettle = false
                mHost.onSettled()
            }
        }
    }

    override fun onSettle() {
        awaitingSettle = true
        // Rechecks the stored state. If the pager is already IDLE (0), the host is notified now,
        // because no further IDLE callback would arrive.
        handleScrollState(scrollState)
    }
}
