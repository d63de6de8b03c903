package com.talrabex.common.config

/**
 * A config's current value and the values it may be set to (empty when any value goes).
 */
interface ConfigProvider<T> {
    fun resolveValue(): T

    fun getOptions(): List<ConfigOption<T>> = emptyList()
}
