/*
 * Tracks the pager's selected page and scroll state, and turns a finished scroll into a host
 * callback. Page 1 is the playing page. prepareChange marks a scroll as completion-driven and
 * animates to page 2. When the pager goes idle, changeTrackWhenIdle resets the pager and picks the
 * callback. The choice depends on whether the scroll came from completion and on which side of
 * page 1 the pager stopped.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.change_playable

import androidx.viewpager.widget.ViewPager
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.change_playable.listener.PlayableChangeListener
import com.talrabex.biz.playing.play_page.pager.view.VerticalViewPager
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

/**
 * 切换曲目
 */
class ChangePlayableController(private val viewPager: VerticalViewPager?,
                               private val host: PlayableChangeListener) :
    ChangePlayable {

    /**
     * 当前页面滚动状态
     */
    private var scrollState = ViewPager.SCROLL_STATE_IDLE

    /**
     * 是否由播放完成触发的滚动
     */
    private var scrollByCompletion = false

    /**
     * 当前切换页面
     */
    private var currentPosition = PAGE_PLAYING

    /**
     * 页面切换监听
     */
    private val pageChangeListener by lazy {
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                handleScrollState(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                handlePageSelected(position)
            }
        }
    }

    /**
     * Reading the lazy listener here creates and registers it during construction, so selections
     * and state changes are seen from the start.
     */
    init {
        viewPager?.addOnPageChangeListener(pageChangeListener)
    }

    override fun prepareChange() {
        // Set before scrolling, so canChangePlayable reports true for the whole animation and the
        // touch blocker and damping helper can see it.
        scrollByCompletion = true
        viewPager?.setAutoScroll(true)
        viewPager?.setCurrentItem(PAGE_PLAY_COMPLETED, true)
    }

    override fun canChangePlayable(): Boolean {
        return scrollByCompletion
    }

    private fun handlePageSelected(position: Int) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.buildTag(TAG),
                "ChangePlayableController -> handlePageSelected, position: $position, mCurrentPosition: $currentPosition")
        }
        currentPosition = position

        // During a drag or settle only the position is recorded; handleScrollState finishes the
        // change once the state returns to idle.
        if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
            return
        }

        if (currentPosition == PAGE_PLAYING) {
            return
        }

        // A selection that arrives while the pager is already idle, such as a jump without
        // animation, is handled at once.
        changeTrackWhenIdle()
    }

    private fun handleScrollState(state: Int) {
        scrollState = state
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            changeTrackWhenIdle()
        }
    }

    private fun changeTrackWhenIdle() {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.buildTag(TAG),
                "ChangePlayableController -> changeTrackWhenIdle, mScrollByCompletion: $scrollByCompletion, mCurrentPosition: $currentPosition")
        }

        resetScrollPosition()
        viewPager?.setAutoScroll(false)

        // Example: after prepareChange the pager settles on page 2. This branch clears the flag
        // and calls onPlayableStateChanged(true), where a manual swipe to page 2 would call it
        // with false.
        if (scrollByCompletion) {
            scrollByCompletion = false
            host.onPlayableStateChanged(true)
            return
        }

        when {
            currentPosition < PAGE_PLAYING -> {
                host.onPlayableChanged()
            }
            currentPosition > PAGE_PLAYING -> {
                host.onPlayableStateChanged(false)
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * 停留在中间页时重置滚动
     */
    private fun resetScrollPosition() {
        if (currentPosition == PAGE_PLAYING) {
            viewPager?.resetScroll()
        }
    }

    private companion object {
        private const val TAG = "PlayPageChangePlayableController"
        private const val PAGE_PLAYING = 1
        private const val PAGE_PLAY_COMPLETED = 2
    }
}
