/*
 * Exposes whether playback is currently running as a single boolean query.
 */
package com.talrabex.biz.playing.play_page.track.play_icon

interface PlayStateProvider {
    fun isPlaying(): Boolean
}
