/*
 * Adapts a LyricView to BaseLyricViewHolder: bindData and setListener both forward straight to the
 * wrapped view, so the holder keeps no state beyond that reference.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder

import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricViewData

/**
 * 对话词的 ViewHolder
 */
internal class LyricViewHolder (private val mLyricView: LyricView)
  : BaseLyricViewHolder(mLyricView), LyricViewHolderListener {

  override fun bindData(lyricViewData: LyricViewData) {
    mLyricView.bindData(lyricViewData)
  }

  /**
   * 对话词 View 的 listener
   */
  fun setListener(listener: LyricViewListener?) {
    // A null listener is handed on to the view as is.
    mLyricView.setListener(listener)
  }
}
