/*
 * Adds a play-interception check on top of the play-policy and playable-gate contracts. The
 * Defaults companion supplies static fallback answers that take the interceptor as an explicit
 * argument. Four of its six helpers defer to PlayableGateDefaults, and the other two return a
 * fixed false.
 */
package com.talrabex.common.player.queue.api

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.media_player.playback.PlayPolicy

interface PlayInterceptor : PlayPolicy, PlayableGate {
    fun shouldInterceptPlay(playable: IPlayable): Boolean

    companion object Defaults {
        fun hasNextPlayable(queue: PlayInterceptor): Boolean {
            return PlayableGateDefaults.rejectDefault(queue)
        }

        fun hasNextForSource(queue: PlayInterceptor, source: PlaySource): Boolean {
            return PlayableGateDefaults.acceptsSourceDefault(queue, source)
        }

        fun isPlayableAllowed(queue: PlayInterceptor, playable: IPlayable): Boolean {
            // Rejects every playable, whatever is passed in.
            return false
        }

        fun insertPlayables(
            queue: PlayInterceptor, playableList: Collection<IPlayable>, source: PlaySource
        ): Boolean {
            return PlayableGateDefaults.acceptsAllDefault(queue, playableList, source)
        }

        fun insertPlayable(
            queue: PlayInterceptor, flag: Boolean, playable: IPlayable, flag2: Boolean
        ): Boolean {
            // Refuses the insert no matter what the two flags and the playable are.
            return false
        }

        fun hasPreviousPlayable(queue: PlayInterceptor): Boolean {
            return PlayableGateDefaults.isReadyDefault(queue)
        }
    }
}
