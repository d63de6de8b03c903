package com.talrabex.biz.playing.play_page.track.seek.seek_bar

/**
 * SeekBarListener控制接口。
 */
interface SeekBarController : SeekBarListenerRegistry {
    /** 是否可seek。 */
    val isSeekable: Boolean
}
