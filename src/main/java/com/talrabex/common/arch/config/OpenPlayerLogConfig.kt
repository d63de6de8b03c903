package com.talrabex.common.arch.config

import com.talrabex.common.config.BooleanConfig

/**
 * Debug setting: whether the player writes its log. PlayerLogInitTask reads it in debug builds.
 */
object OpenPlayerLogConfig : BooleanConfig("open_player_log", false, true, DeviceConfigManager.instance) {
    val instance: OpenPlayerLogConfig
        get() = this

    val enabled: Boolean
        get() = resolveValue()
}
