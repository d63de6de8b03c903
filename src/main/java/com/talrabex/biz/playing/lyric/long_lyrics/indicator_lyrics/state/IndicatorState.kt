/*
 * Holds the indicator's list position, whether seeking is allowed, and the playing lyric's timing.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.state

class IndicatorState(
    val indexInRecyclerView: Int?,
    val canSeek: Boolean,
    val currentPlayingLyricViewIndex: Int?,
    val currentPlayingLyricStartTime: Long?,
    val currentPlaybackTime: Int
) {

}
