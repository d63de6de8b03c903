/*
 * Reports a single boolean track state through isEnabled.
 */
package com.talrabex.biz.playing.play_page.track.contract

interface TrackStateChecker {
    fun isEnabled(): Boolean
}
