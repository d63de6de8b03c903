/*
 * Defines an Int config item keyed device_status with default 0, held by the launch config
 * manager; reading returns the stored int, writing does nothing, and four labelled options cover
 * the values 0 to 3.
 */
package com.talrabex.biz.update.verify

import com.talrabex.common.arch.config.LaunchConfigManager
import com.talrabex.common.config.ConfigItem
import com.talrabex.common.config.ConfigOption
import com.talrabex.common.storage.Storage

/**
 * 外测设备状态配置
 */
object DeviceStatusSetting : ConfigItem<Int>(
    "device_status",
    0,
    false,
    LaunchConfigManager.instance
) {

    /**
     * Uses 0 when the key is absent, not the passed value.
     */
    override fun readValue(storage: Storage, key: String, value: Int): Int {
        return storage.getInt(key, 0)
    }

    // 写入被忽略
    override fun writeValue(storage: Storage, key: String, value: Int) {
    }

    override fun getOptions(): List<ConfigOption<Int>> {
        return listOf(
            ConfigOption("其他", 0),
            ConfigOption("外测用户已激活", 1),
            ConfigOption("外测用户需要激活", 3),
            ConfigOption("外测用户已过期", 2)
        )
    }
}
