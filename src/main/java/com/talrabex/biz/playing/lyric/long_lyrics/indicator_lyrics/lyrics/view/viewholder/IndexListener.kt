/*
 * Callback handed to placeholder and lyric views for setting a nullable index.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder

interface IndexListener {
  fun setIndex(index: Int?)
}
