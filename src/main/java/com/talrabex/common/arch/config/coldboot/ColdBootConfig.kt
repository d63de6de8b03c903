package com.talrabex.common.arch.config.coldboot

/**
 * Switches read while the player service starts: preloading upcoming tracks is on.
 */
object ColdBootConfig {
    fun isPreloadEnabled(): Boolean = true
}
