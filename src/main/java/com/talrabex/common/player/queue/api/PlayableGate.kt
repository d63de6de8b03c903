/*
 * A gate on playables and play sources whose checks all default to false, so a gate that overrides
 * nothing accepts nothing and reports itself neither ready nor enabled.
 */
package com.talrabex.common.player.queue.api

import com.talrabex.common.player.PlaySource

interface PlayableGate {

    fun acceptsSource(source: PlaySource): Boolean {
        return false
    }

    fun acceptsAll(
        playableList: Collection<IPlayable>,
        source: PlaySource
    ): Boolean {
        return false
    }

    fun isReady(): Boolean {
        return false
    }

    fun isEnabled(): Boolean {
        return false
    }
}
