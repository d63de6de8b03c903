package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data

import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.LyricsViewType

/**
 * 用于更新 [RecyclerView] 的 ViewHolder
 */
abstract class LyricViewData(val viewType: LyricsViewType, val maxHeight: Int, var indexInRecyclerView: Int)
