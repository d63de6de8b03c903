package com.talrabex.common.config

/**
 * The log tag of the config classes.
 */
class ConfigLogTag(private val name: String) {
    override fun toString() = "Config#$name"
}
