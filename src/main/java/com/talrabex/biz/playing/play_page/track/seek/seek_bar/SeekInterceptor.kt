package com.talrabex.biz.playing.play_page.track.seek.seek_bar

/**
 * SeekBar拖动拦截器。
 */
interface SeekInterceptor {
    /** 是否拦截拖动。 */
    fun shouldIntercept(): Boolean
}
