/*
 * The same forwarding shape as LyricViewHolder, but for a PlaceholderView, whose listener is a
 * plain IndexListener rather than a LyricViewListener; both calls go straight to the wrapped view.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder

import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricViewData

/**
 * 占位的 ViewHolderWrapper
 */
internal class PlaceholderViewHolder(private val mPlaceholderView: PlaceholderView)
  : BaseLyricViewHolder(mPlaceholderView), PlaceholderViewHolderListener {

  override fun bindData(lyricViewData: LyricViewData) {
    mPlaceholderView.bindData(lyricViewData)
  }

  /**
   * 占位 View 设置的 listener
   */
  fun setListener(listener: IndexListener?) {
    mPlaceholderView.setListener(listener)
  }
}
