/*
 * Adds do-nothing defaults; setIndex(Int) only overloads IndexListener's nullable setIndex, which
 * implementers must still write.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder

/**
 * 对话词设置和修改的 Listener
 */
interface LyricViewListener: IndexListener {
  fun bindLyricView(lyricView: LyricView) { }
  fun setIndex(index: Int){}
}
