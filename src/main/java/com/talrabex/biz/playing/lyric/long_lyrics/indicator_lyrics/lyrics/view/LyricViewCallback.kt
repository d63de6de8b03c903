package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view

/**
 * Only onSizeChanged must be implemented; the touch callbacks default to doing nothing.
 */
interface LyricViewCallback {

    /**
     * 手指接触到歌词
     */
    fun onTouchStart() {}

    /**
     * 手指离开歌词、滑动结束
     */
    fun onTouchEnd() {}

    /**
     * 歌词 RecyclerView 的大小改变
     * @param width RecyclerView的宽
     * @param height RecyclerView的高
     */
    fun onSizeChanged(width: Int?, height: Int?)
}
