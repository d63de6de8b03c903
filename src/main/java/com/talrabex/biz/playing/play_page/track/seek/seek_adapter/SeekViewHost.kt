package com.talrabex.biz.playing.play_page.track.seek.seek_adapter

/**
 * SeekContainerView配置宿主。
 */
interface SeekViewHost {
    /** 宿主提供的高度，用于计算SeekContainerView的底部间距，单位：px。 */
    fun getHostHeight(): Int

    /** 宿主提供的SeekBar左内边距，单位：px。 */
    fun getHostPaddingStart(): Int
}
