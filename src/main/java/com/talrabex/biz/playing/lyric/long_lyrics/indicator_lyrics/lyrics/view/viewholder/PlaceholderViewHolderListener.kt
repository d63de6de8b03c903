package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder

/**
 * 占位的 Listener
 */
interface PlaceholderViewHolderListener: LyricDataListener
