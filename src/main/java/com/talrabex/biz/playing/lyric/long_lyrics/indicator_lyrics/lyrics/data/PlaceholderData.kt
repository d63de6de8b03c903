/*
 * Row data for a filler item that adds nothing to LyricViewData; its row position defaults to -1.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data

import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.LyricsViewType

class PlaceholderData(viewType: LyricsViewType, maxHeight: Int, indexInRecyclerView: Int = -1) :
        LyricViewData(viewType, maxHeight, indexInRecyclerView)
