/*
 * Contract that both view holders implement to push LyricViewData into their wrapped view.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder

import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricViewData

interface LyricDataListener {
  fun bindData(lyricViewData: LyricViewData)
}
