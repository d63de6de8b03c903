package com.talrabex.biz.playing.play_page.track.seek.seek_bar

import androidx.annotation.ColorRes
import com.talrabex.biz.playing.R

/**
 * 分档进度条数据
 */
class SeekBarViewData (
    // 更新进度条类型
    val updateType: UpdateSeekBarType,
    // 进度条到的位置
    val positionMs: Long,
    val seekBarType: SeekBarType,
    // 进度条颜色
    @ColorRes val progressColor: Int = R.color.playing_seek_bar_progress_color,
    // 进度条次级进度颜色
    @ColorRes val secondaryProgressColor: Int = R.color.playing_seek_bar_secondary_progress_color,
    // 是否可seek
    val seekable: Boolean = false,
    // 起始位置mark值
    val startMarker: SeekBarDrawParams? = null,
    // 终止位置mark值
    val endMarker: SeekBarDrawParams? = null,
    // 是否正在拖动
    val draggable: Boolean,
    // 进度条主色进度起点值
    val startProgress: Float,
    // 进度条主色进度终点值
    val endProgress: Float,
    // 是否需要动画
    val animated: Boolean,
)
