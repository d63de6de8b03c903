package com.talrabex.biz.playing.lyric.short_lyrics.model

import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.LyricViewType

/**
 * 下滑歌词页的 Item 基类
 */
abstract class LyricViewData(
    val viewType: LyricViewType,
    /**
     * 当前 item 的高度，单位：px
     */
    val height: Int,
    /**
     * 当前 item 在 RecyclerView 中的位置
     */
    val indexInRecyclerView: Int,
) {
}
