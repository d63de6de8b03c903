package com.talrabex.common.arch.config

import com.talrabex.common.config.BooleanConfig

/**
 * Server setting: whether the app's clock follows the time that API responses carry. On unless
 * the settings turn it off; off, ServerTimeSynchronizer answers with the device clock.
 */
object ServerTimeConfig : BooleanConfig("enable_server_time", true, true, SettingsConfigManager) {
    val instance: ServerTimeConfig
        get() = this

    fun value(): Boolean = resolveValue()
}
