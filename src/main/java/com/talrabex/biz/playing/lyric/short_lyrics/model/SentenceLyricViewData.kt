/*
 * Row data for one lyric sentence and the sentence after it. It carries the mutable alpha and
 * scale the row is drawn with, plus the theme used to draw it.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.model

import com.talrabex.biz.playing.lyric.short_lyrics.theme.LyricsTheme
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.LyricViewType
import com.talrabex.common.arch.db.entity.lyrics.Sentence

/**
 * 句子歌词的 Item 类，表示一个完整的句子。
 */
class SentenceLyricViewData
/**
 * position is handed to the base class as indexInRecyclerView.
 */
constructor(
    viewType: LyricViewType,
    height: Int,
    position: Int,
    /**
     * 句子的数据
     */
    val sentence: Sentence,
    val nextSentence: Sentence?,
    /**
     * 透明度，默认为 1
     */
    var alpha: Float = 1F,
    /**
     * 整个句子的缩放状态，默认为 0
     */
    var scale: Float = 0F,
    val lyricsTheme: LyricsTheme = LyricsTheme.getDefaultTheme(),
) : LyricViewData(viewType, height, position) {
}
