package com.talrabex.biz.playing.play_page.track.seek.seek_bar

/**
 * SeekBarListener注册接口。
 */
interface SeekBarListenerRegistry {
    /** 添加SeekBar监听器，用于监听SeekBar的行为变化。 */
    fun addListener(seekBarListener: SeekBarListener)

    /** 移除SeekBar监听器。 */
    fun removeListener(seekBarListener: SeekBarListener)
}
