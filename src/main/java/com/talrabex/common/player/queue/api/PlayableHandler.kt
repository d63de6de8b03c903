/*
 * Declares a per-playable callback, whose interface default and Defaults helper both do nothing.
 */
package com.talrabex.common.player.queue.api

interface PlayableHandler {
    fun handlePlayableEvent(playable: IPlayable) {}

    companion object Defaults {
        // The default handling does nothing.
        fun handlePlayableDefault(handler: PlayableHandler, playable: IPlayable) {
        }
    }
}
