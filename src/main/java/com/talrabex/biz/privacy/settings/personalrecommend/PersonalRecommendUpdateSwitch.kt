/*
 * Holds a device-level boolean flag, false by default, read through isEnabled and written through
 * the synchronized setEnabled. Both methods consult PatchProxy first and skip the config read or
 * write when it reports the call as supported.
 */
package com.talrabex.biz.privacy.settings.personalrecommend

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.config.DeviceConfigManager
import com.talrabex.common.config.BooleanConfigItem

object PersonalRecommendUpdateSwitch : BooleanConfigItem("personal_recommend_switch_update", false, true, DeviceConfigManager.instance) {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun isEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13195)
        if (result.isSupported) return result.result as Boolean
        return get()
    }

    @Synchronized
    fun setEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(enabled), this, changeQuickRedirect, false, 13196).isSupported) return
        set(enabled)
    }
}
