/*
 * Bundles the playing lyric's view index, start time and current playback time.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.state

class PlayingLyricPosition(
    val currentPlayingLyricViewIndex: Int?,
    val currentPlayingLyricStartTime: Long?,
    val currentPlaybackTime: Int
) {

}
