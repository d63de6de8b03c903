/*
 * Row data for one lyric line, pairing the sentence with an optional translation and that
 * translation's language. isPlaying is its only reassignable field, so the playing highlight can
 * move without rebuilding the row.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data

import com.talrabex.biz.playing.lyric.LyricsLanguage
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.LyricsViewType
import com.talrabex.common.arch.db.entity.lyrics.Sentence

class LyricLineData(
    viewType: LyricsViewType,
    maxHeight: Int,
    indexInRecyclerView: Int = -1,
    val sentence: Sentence,
    val transSentence: Sentence?,
    val transLanguage: LyricsLanguage?,
    var isPlaying: Boolean = false,
    /** This index belongs to the original lyrics list */
    val lyricIndex: Int
) : LyricViewData(viewType, maxHeight, indexInRecyclerView)
