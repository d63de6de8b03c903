package com.talrabex.common.arch.config

/**
 * The tier-test override of internal builds, which makes a user count as VIP or free whatever the
 * server says. This build has none: the mode is always empty, so the server's answer decides.
 */
object TestUserTierModeConfig {
    val instance: TestUserTierModeConfig
        get() = this

    fun getTierTestMode(): String = ""

    fun isTierTestUser(): Boolean = getTierTestMode().isNotEmpty()

    fun getTierHeaderName(): String = "x-luna-tier-test"

    fun getTierHeaderValue(): String = getTierTestMode()
}
