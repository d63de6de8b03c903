package com.talrabex.common.arch.config

import com.talrabex.common.config.BooleanConfig

/**
 * Server setting: whether the network cache and downloads use the app's external cache folder
 * rather than the internal one. Off unless the settings turn it on.
 */
object ExternalCacheDirConfig : BooleanConfig("use_external_cache_dir", false, true, SettingsConfigManager) {
    val instance: ExternalCacheDirConfig
        get() = this

    fun value(): Boolean = resolveValue()
}
