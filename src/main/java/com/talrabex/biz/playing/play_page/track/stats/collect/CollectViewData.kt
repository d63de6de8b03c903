package com.talrabex.biz.playing.play_page.track.stats.collect

import com.talrabex.common.arch.playable.TrackPlayable

/**
 * Snapshot of one button state. Each bindState redraws the button and count from it.
 */
class CollectViewData(
    val withAnim: Boolean, // 是否播放动画
    val isCollected: Boolean, // 是否收藏
    val collectCount: Int, //收藏个数,
    val alpha: Float, // 控制收藏按钮的 alpha 值
    val enable: Boolean, // 是否可以点击
    val trackPlayable: TrackPlayable
)
