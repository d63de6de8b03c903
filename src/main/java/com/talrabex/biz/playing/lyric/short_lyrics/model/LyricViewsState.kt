package com.talrabex.biz.playing.lyric.short_lyrics.model

import com.talrabex.biz.playing.lyric.short_lyrics.LyricsStatus
import com.talrabex.biz.playing.lyric.short_lyrics.UpdateLyricsMethod

/**
 * 数据模型类，封装了当前所有可见歌词和状态
 */
class LyricViewsState(
    val lyricsStatus: LyricsStatus, // 当前歌词的状态
    val lyricViewsData: List<LyricViewData>?, // 歌词显示的 item 列表，可能是占位元素，可能是歌词
    val currentPlayingLyricViewIndex: Int?, // 表示第几行是当前正在播放的歌词
    val updateLyricsMethod: UpdateLyricsMethod, // 本次需要更新 item 的方式
) {
}
