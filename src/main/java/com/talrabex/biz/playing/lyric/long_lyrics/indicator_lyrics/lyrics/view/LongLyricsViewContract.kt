/*
 * Drag-state query; LongLyricsRecyclerView reports true from a move until lift or cancel.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view

interface LongLyricsViewContract {
    fun isTouchMoving(): Boolean
}
