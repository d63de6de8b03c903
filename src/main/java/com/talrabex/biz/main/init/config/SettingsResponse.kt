/*
 * Models the settings reply: the BaseResponse fields plus a data object whose settings map is
 * exposed through settingsData.
 */
package com.talrabex.biz.main.init.config

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.BaseInfo

class SettingsResponse : BaseResponse() {
    val data: SettingsData = SettingsData()

    val settingsData: Map<String, Any>
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4531)
            if (result.isSupported) {
                return result.result as Map<String, Any>
            }
            // A missing or null settings map in the reply gives an empty map, so this path returns
            // no null.
            return data.settings ?: emptyMap()
        }

    class SettingsData : BaseInfo {
        val settings: Map<String, Any>? = null
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
