/*
 * Lists the display states the short lyrics view can be in.
 */
package com.talrabex.biz.playing.lyric.short_lyrics

enum class LyricsStatus {
    LOADING,
    INSTRUMENTAL,
    NO_LYRICS,
    HAS_LYRICS,
    HIDE_LYRIC,
}
