package com.talrabex.biz.playing.lyric.short_lyrics.model

import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.LyricViewType

/**
 * 下滑歌词页的占位符 Item，没有任何内容，只用于占位。
 */
class SpacerLyricViewData(viewType: LyricViewType, height: Int, position: Int) :
    LyricViewData(viewType, height, position) {
}
