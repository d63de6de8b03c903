package com.talrabex.biz.playing.play_page.load_stat

import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.player.PlaySource

/**
 * 加载状态及对应的播放源
 */
class PlayLoadState(
    val loadState: LoadState,
    val playSource: PlaySource?
)
