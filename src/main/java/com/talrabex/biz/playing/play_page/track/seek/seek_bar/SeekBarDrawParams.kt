package com.talrabex.biz.playing.play_page.track.seek.seek_bar

import android.graphics.Paint

/**
 * SeekBar绘制参数。
 *
 * @property isCircle 是否为圆
 * @property radiusDp 圆的半径
 * @property paint 画笔
 * @property rectWidth 矩形的宽
 * @property rectHeight 矩形的高
 * @property timestamp 时间戳
 */
class SeekBarDrawParams(
    val isCircle: Boolean,
    val radiusDp: Int?,
    val paint: Paint,
    val rectWidth: Int,
    val rectHeight: Int,
    val timestamp: Long
)
