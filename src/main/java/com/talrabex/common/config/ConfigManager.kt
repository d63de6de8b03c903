package com.talrabex.common.config

/**
 * Owns the storage that its configs are read from and written to.
 */
interface ConfigManager {
    /**
     * Called once per config, on its first read or write; the manager attaches its storage.
     */
    fun register(config: CachedConfig<*>)

    /** ConfigManager itself, as a value: the remote settings. */
    companion object : ConfigManager by com.talrabex.common.arch.config.SettingsConfigManager
}
