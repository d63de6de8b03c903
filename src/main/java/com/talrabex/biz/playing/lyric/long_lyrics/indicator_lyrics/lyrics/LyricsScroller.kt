/*
 * Contract for a lyrics list: taking update data, reporting the line under the indicator and the
 * scroll state, and snapping back to the indicator.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics

import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricsData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.LongLyricsViewContract

interface LyricsScroller : LongLyricsViewContract {
    fun updateLyrics(data: LyricsData)

    fun getCurrentLyricIndex(): Int?

    fun getScrollState(): Int?

    // 主动调整歌词到指示器位置
    fun adjustToIndicator()
}
