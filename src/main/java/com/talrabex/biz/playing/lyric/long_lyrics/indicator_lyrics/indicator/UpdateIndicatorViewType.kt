/*
 * Kinds of indicator update; only INIT changes the rendered top margin.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator

enum class UpdateIndicatorViewType {
    INIT,
    SCROLL,
    COUNT_DOWN_TIME_UP,
    CLICK
}
