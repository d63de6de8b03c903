package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.interceptor.host

/**
 * Asked on touch up; a false answer makes the swipe get reported. Answers whether a skip in each
 * direction is allowed right now.
 */
interface SkipInterceptor {
    fun canSkipToPrevious(): Boolean
    fun canSkipToNext(): Boolean

}
