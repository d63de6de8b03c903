package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics

import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator.IndicatorViewData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricsData

/**
 * The long lyrics page's list and indicator as its delegate drives them: the line under the
 * indicator (start index), the list's scroll state (end index), and the data each shows.
 */
interface LyricIndicator {
    fun getCurrentLineIndex(): Int? = null

    fun updateLyricsData(updateLyricsViewData: LyricsData)

    fun getStartIndex(): Int?

    fun getEndIndex(): Int?

    fun isScrolling(): Boolean

    fun reset()

    fun updateIndicatorViewData(indicatorViewData: IndicatorViewData)
}
