package com.talrabex.common.config

/**
 * One value a config may be set to, with the label that names it.
 */
data class ConfigOption<T>(val label: String, val value: T)
