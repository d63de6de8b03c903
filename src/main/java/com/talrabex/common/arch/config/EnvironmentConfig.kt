package com.talrabex.common.arch.config

import com.talrabex.common.arch.tea.Env

/**
 * The server environment the app talks to: production; BOE is the test servers.
 * Read in the property, getter and instance forms its callers use.
 */
object EnvironmentConfig {
    val instance: EnvironmentConfig
        get() = this

    private val env: Env = Env.PRODUCT

    @get:JvmName("isBoeValue")
    val isBoe: Boolean
        get() = env == Env.BOE

    fun isBoe(): Boolean = env == Env.BOE

    fun getEnv(): Env = env
}
