package com.talrabex.common.config

import com.talrabex.common.storage.Storage

/** The entries a map config offers, as ConfigOption names them. */
typealias ConfigEntry<T> = ConfigOption<T>

/**
 * A config whose value is a map of named values (such as the hosts of "host_config"); getValue
 * reads one of them, with its own default.
 */
abstract class ErrorReporter<T>(
    name: String,
    defaultValue: Map<String, T>,
    cacheEnabled: Boolean,
    configManager: ConfigManager
) : CachedConfig<Map<String, T>>(name, defaultValue, cacheEnabled, configManager) {

    fun getValue(key: String, defaultValue: T): T = resolveValue()[key] ?: defaultValue

    open fun entries(): List<ConfigEntry<Map<String, String>>> = emptyList()

    @Suppress("UNCHECKED_CAST")
    override fun readFromStorage(storage: Storage, key: String, def: Map<String, T>): Map<String, T> =
        storage.getObject(key, Map::class.java, def) as Map<String, T>

    override fun writeToStorage(storage: Storage, key: String, value: Map<String, T>) {
        storage.putObject(key, value)
    }
}
