/*
 * Network entity that carries one privacy setting as an integer type and a string value. The value
 * setter lets PatchProxy take over, and keeps the old value when the proxy reports the call as
 * supported.
 */
package com.talrabex.biz.privacy.settings.personalrecommend

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo

class PrivacySettingValue : BaseInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var settingType = 0

    var settingValue: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 13197).isSupported) return
            field = value
        }
}
