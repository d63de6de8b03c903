/*
 * Pairs a track's main lyrics with optional translations keyed by language; only the main lyrics
 * are readable.
 */
package com.talrabex.biz.playing.lyric

import com.talrabex.common.arch.db.entity.lyrics.LyricsContainer

/**
 * 歌词model
 */
class LyricBundle constructor(
    private val lyric: LyricsContainer,
    private val translations: Map<LyricsLanguage, LyricsContainer>?
) {

    fun getLyric(): LyricsContainer {
        return lyric
    }
}
