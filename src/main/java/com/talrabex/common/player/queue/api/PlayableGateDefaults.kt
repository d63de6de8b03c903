package com.talrabex.common.player.queue.api

import com.talrabex.common.player.PlaySource

/**
 * The default answers of [PlayableGate], for callers that hold a gate but want its defaults.
 */
object PlayableGateDefaults {
    fun rejectDefault(gate: PlayableGate): Boolean = false

    fun acceptsSourceDefault(gate: PlayableGate, source: PlaySource): Boolean = false

    fun acceptsAllDefault(gate: PlayableGate, playableList: Collection<IPlayable>, source: PlaySource): Boolean = false

    fun isReadyDefault(gate: PlayableGate): Boolean = false
}
