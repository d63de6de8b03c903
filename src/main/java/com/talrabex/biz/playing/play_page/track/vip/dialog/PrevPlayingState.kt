/*
 * Holds the nullable isPrevPlaying value that the VIP guide dialog hands to its result callback on
 * dismiss.
 */
package com.talrabex.biz.playing.play_page.track.vip.dialog

class PrevPlayingState(
    private val isPrevPlaying: Boolean?
) {

    fun getPrevPlaying(): Boolean? {
        return isPrevPlaying
    }
}
