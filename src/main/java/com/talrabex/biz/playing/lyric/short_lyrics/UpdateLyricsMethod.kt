/*
 * Names what triggered a lyrics update: the initial load, player progress, or a finished seek.
 */
package com.talrabex.biz.playing.lyric.short_lyrics

enum class UpdateLyricsMethod {
    INIT,
    PLAYER,
    SEEK_COMPLETE,
}
