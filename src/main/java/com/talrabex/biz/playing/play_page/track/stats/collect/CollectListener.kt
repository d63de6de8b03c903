/*
 * Declares the start and stop callbacks a collect listener receives.
 */
package com.talrabex.biz.playing.play_page.track.stats.collect

interface CollectListener {
    fun onStart()
    fun onStop()
}
