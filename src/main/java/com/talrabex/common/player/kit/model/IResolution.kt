package com.talrabex.common.player.kit.model

/**
 * A stream resolution as the player reports it, by the engine's definition name (for example "360p").
 */
interface IResolution {
    val definition: String
}
