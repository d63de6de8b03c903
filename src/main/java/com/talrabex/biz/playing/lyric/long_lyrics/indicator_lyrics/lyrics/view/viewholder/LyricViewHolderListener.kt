package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder

/**
 * 对话词的 Listener
 */
interface LyricViewHolderListener : LyricDataListener
