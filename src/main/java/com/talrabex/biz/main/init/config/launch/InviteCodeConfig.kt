/*
 * Declares the invite code as a launch config item: a string that defaults to empty and is read
 * from storage as a plain string. Writing stores nothing, and the item declares no extra keys.
 */
package com.talrabex.biz.main.init.config.launch

import com.talrabex.common.arch.config.LaunchConfigManager
import com.talrabex.common.config.ConfigItem
import com.talrabex.common.config.ConfigKey
import com.talrabex.common.storage.Storage

object InviteCodeConfig : ConfigItem<String>(
    name = "inviteCode",
    default = "",
    autoWrite = true,
    configManager = LaunchConfigManager
) {
    override fun readValue(storage: Storage, key: String, default: String): String =
        storage.getString(
            key,
            default
        )

    override fun writeValue(storage: Storage, key: String, value: String) {
    }

    override fun declaredKeys(): List<ConfigKey<String>> = emptyList()
}
