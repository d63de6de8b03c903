package com.talrabex.common.arch.config

import com.talrabex.common.config.BooleanConfigItem

/** Whether the JS bridge checks each call's permission: a remote setting, on unless turned off. */
object JsbAuthConfig : BooleanConfigItem("jsb_auth_enabled", true, true, SettingsConfigManager) {
    fun isJsbAuthEnabled(): Boolean = get()
}
