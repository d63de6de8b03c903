/*
 * Callback receiving a flag for whether playback is now playing.
 */
package com.talrabex.biz.playing.play

interface PlayStateListener {
    fun onPlayingChanged(isPlaying: Boolean)
}
