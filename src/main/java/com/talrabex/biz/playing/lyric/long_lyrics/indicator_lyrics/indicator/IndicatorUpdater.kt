/*
 * Receives scroll progress: whether scrolling, whether user-driven, the offset and the line time.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator

interface IndicatorUpdater {

    fun updateIndicatorViewByScroll(
        isScrolling: Boolean? = null,
        isFromUser: Boolean,
        offset: Int,
        time: Long
    )

}
