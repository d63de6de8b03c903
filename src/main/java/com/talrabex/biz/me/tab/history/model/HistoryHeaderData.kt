package com.talrabex.biz.me.tab.history.model

import com.talrabex.biz.me.tab.history.HistoryItem

/**
 * 最近播放 - header
 */
class HistoryHeaderData(
    private val isPlaying: Boolean,
    val trackCount: Int
) : HistoryItem(1)
