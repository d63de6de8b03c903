/*
 * Returns the lyric line for a playback position, or null when none applies.
 */
package com.talrabex.biz.playing.lyric.short_lyrics

interface LyricLineProvider {
    fun getLyricText(position: Long): String?
}
