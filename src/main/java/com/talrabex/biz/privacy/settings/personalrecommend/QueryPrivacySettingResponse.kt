/*
 * Response whose data field holds a PrivacySettingValue. It starts as an empty instance rather
 * than null, and its setter skips the assignment whenever PatchProxy reports the call as
 * supported.
 */
package com.talrabex.biz.privacy.settings.personalrecommend

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.BaseResponse

class QueryPrivacySettingResponse : BaseResponse() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var data: PrivacySettingValue = PrivacySettingValue()
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 13198).isSupported) return
            field = value
        }
}
