package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.interceptor.host

/**
 * Answers whether a skip in each direction is allowed right now.
 */
interface SkipInterceptor {
    fun canSkipToNext(): Boolean

    fun canSkipToPrevious(): Boolean
}
