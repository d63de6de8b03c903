package com.talrabex.common.arch.config

/**
 * The test-lane name sent as x-tt-env on internal builds; this build talks to production, so it is
 * empty and no lane headers are sent.
 */
object TtEnvConfig {
    val instance: TtEnvConfig
        get() = this

    fun getTtEnv(): String = ""
}
