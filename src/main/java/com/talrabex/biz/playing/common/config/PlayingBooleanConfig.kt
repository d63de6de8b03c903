/*
 * Base for the mobile-network switches: a persisted boolean with default true, cached in memory,
 * plus an in-memory force flag that only isEnabled consults.
 */
package com.talrabex.biz.playing.common.config

import com.talrabex.common.config.BooleanConfig
import com.talrabex.common.config.LocalSettingsConfigManager as DefaultConfigManager

/**
 * 扩展了BooleanConfig类，增加了强制启用的功能，并缓存了配置值
 */
abstract class PlayingBooleanConfig(name: String) : BooleanConfig(
    name = name,
    defaultValue = true,
    cacheInMemory = true,
    DefaultConfigManager,
) {

    // 存储强制启用状态的变量
    private var forceEnabled = false

    /**
     * 获取当前配置的启用状态
     * 如果forceEnabled为true，则返回true；否则返回从父类获取的配置值
     */
    fun isEnabled(): Boolean {
        // forceEnabled short-circuits, so resolveValue is not read while forcing; getStoredValue
        // ignores the force flag entirely.
        return forceEnabled || resolveValue()
    }

    /**
     * 设置当前配置的启用状态
     * 调用父类的更新值方法来保存配置状态
     *
     * @param value 要设置的启用状态
     */
    fun setEnabled(value: Boolean) {
        updateValue(value)
    }

    /**
     * 获取配置值
     *
     * @return 当前的布尔配置值
     */
    fun getStoredValue(): Boolean {
        return resolveValue()
    }

    /**
     * 设置强制启用状态
     * 当需要临时强制启用配置时使用
     *
     * @param enabled 强制启用的状态
     */
    fun setForceEnabled(enabled: Boolean) {
        // The flag is not persisted and is per object, so each subclass singleton keeps its own
        // value until it is reset.
        forceEnabled = enabled
    }
}
