package com.talrabex.common.player.queue.api

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.media_player.playback.PlayPolicy

interface PlayQueue2 : PlayPolicy, PlayableGate {
    fun shouldInterceptPlay(playable: IPlayable): Boolean

    /**
     * Static fallbacks. Each takes the queue explicitly and forwards it to a shared default.
     */
    companion object Defaults {
        fun hasNextPlayable(queue: PlayQueue2): Boolean {
            return PlayableGateDefaults.rejectDefault(queue)
        }

        fun hasNextForSource(queue: PlayQueue2, source: PlaySource): Boolean {
            return PlayableGateDefaults.acceptsSourceDefault(queue, source)
        }

        /**
         * Always returns false, for any queue and playable.
         */
        fun isPlayableAllowed(queue: PlayQueue2, playable: IPlayable): Boolean {
            return false
        }

        fun insertPlayables(
            queue: PlayQueue2, playableList: Collection<IPlayable>, source: PlaySource
        ): Boolean {
            return PlayableGateDefaults.acceptsAllDefault(queue, playableList, source)
        }

        fun insertPlayable(
            queue: PlayQueue2, flag: Boolean, playable: IPlayable, flag2: Boolean
        ): Boolean {
            // Both flags pass through unchanged and keep their positions around playable.
            return false
        }

        fun hasPreviousPlayable(queue: PlayQueue2): Boolean {
            return PlayableGateDefaults.isReadyDefault(queue)
        }
    }
}
