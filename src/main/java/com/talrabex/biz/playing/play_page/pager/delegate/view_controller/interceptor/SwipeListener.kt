package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.interceptor

/**
 * Told of a long enough swipe toward a neighbour the host disallows.
 */
interface SwipeListener {
    /**
     * switch to previous
     */
    fun onSwipePrevious()

    /**
     * switch to next
     */
    fun onSwipeNext()
}
