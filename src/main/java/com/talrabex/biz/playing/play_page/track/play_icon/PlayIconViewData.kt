/*
 * Holds one immutable playing flag that the renderer reads to pick the glyph.
 */
package com.talrabex.biz.playing.play_page.track.play_icon

class PlayIconViewData(private val playing: Boolean) {
    fun isPlaying(): Boolean {
        return playing
    }
}
