/*
 * Declares the single way to register a collect listener.
 */
package com.talrabex.biz.playing.play_page.track.stats.collect

interface ListenerRegistry {
    fun addListener(listener: CollectListener)
}
