package com.talrabex.common.arch.config

import com.talrabex.common.config.BooleanConfig
import com.talrabex.common.config.StringConfig

/**
 * Server settings of the me tab's invitation entrance: whether it shows and the image it shows.
 * Hidden, with no image, unless the settings turn it on.
 */
object InvitationCodeConfig {
    private object EntranceShown : BooleanConfig("invitation_entrance_shown", false, true, SettingsConfigManager)

    private object EntranceUrl : StringConfig("invitation_entrance_url", "", true, SettingsConfigManager)

    val isEntranceShown: Boolean
        get() = EntranceShown.resolveValue()

    val entranceUrl: String
        get() = EntranceUrl.resolveValue()
}
