/*
 * Keeps the basic-mode flag as an Int config item keyed "basic_mode" with default 0, and shows it
 * to callers as a Boolean: setEnabled writes 1 or 0 and isEnabled reads it back.
 */
package com.talrabex.biz.privacy.basic_mode.config

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.config.DeviceConfigManager
import com.talrabex.common.config.BaseConfig
import com.talrabex.common.config.ConfigItem
import com.talrabex.common.config.ConfigManager

/**
 * 基础模式配置
 */
object BasicModeConfig : BaseConfig<Int>("basic_mode", 0, true, DeviceConfigManager as ConfigManager) {
    /**
     * Each method checks this through PatchProxy first; when the check reports isSupported, the
     * method returns the proxied result instead of running its own body.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun isEnabled(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13146);
        if (proxy.isSupported) {
            return proxy.result as Boolean;
        }
        // Only the exact value 1 counts as enabled, so the default 0 or any other stored number,
        // such as 2, reads as false.
        return getStoredValue() == 1
    }

    fun setEnabled(enabled: Boolean) {
        val proxy = PatchProxy.proxy(arrayOf(if (enabled) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 13148);
        if (proxy.isSupported) {
            return;
        }
        setStoredValue(if (enabled) 1 else 0)
    }

    override fun getItems(): List<ConfigItem<Int>> {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13147);
        if (proxy.isSupported) {
            return proxy.result as List<ConfigItem<Int>>;
        }
        // No extra config items are declared, so the list is always empty.
        return emptyList()
    }
}
