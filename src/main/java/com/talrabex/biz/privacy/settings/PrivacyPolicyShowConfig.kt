/*
 * Records, as a Boolean config keyed "privacy_policy_show" with default false, whether the privacy
 * policy has been shown. PersonalRecommendManager reads this to decide whether switch updates may
 * go to the server.
 */
package com.talrabex.biz.privacy.settings

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.config.DeviceConfigManager
import com.talrabex.common.config.ConfigManager
import com.talrabex.common.config.PersistentConfig

/**
 * 隐私政策有没有显示过
 */
object PrivacyPolicyShowConfig : PersistentConfig<Boolean>("privacy_policy_show", false, true, DeviceConfigManager as ConfigManager) {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun isShown(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13157);
        if (proxy.isSupported) {
            return proxy.result as Boolean;
        }
        return getStoredValue()
    }

    /**
     * Synchronized and checked before writing, so the value moves from false to true once and
     * repeated calls skip the write. Nothing here sets it back to false.
     */
    @Synchronized
    fun markShown() {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13156);
        if (proxy.isSupported) {
            return;
        }
        if (!getStoredValue()) {
            setStoredValue(true)
        }
    }
}
