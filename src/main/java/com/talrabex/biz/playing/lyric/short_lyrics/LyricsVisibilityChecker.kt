/*
 * Answers whether the short lyrics fragment should hold back incoming lyric updates.
 */
package com.talrabex.biz.playing.lyric.short_lyrics

interface LyricsVisibilityChecker {
    fun canApplyLyrics(): Boolean
}
