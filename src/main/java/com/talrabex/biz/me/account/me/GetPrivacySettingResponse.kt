/*
 * Wraps the optional PrivacySettingInfo returned by /luna/me/privacy/setting. Its equals, hashCode
 * and toString work only from that field, after letting PatchProxy supply a result first.
 */
package com.talrabex.biz.me.account.me

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.BaseResponse

data class GetPrivacySettingResponse(
        val privacySetting: PrivacySettingInfo? = null
) : BaseResponse() {
	companion object {
		@JvmField
        var changeQuickRedirect : ChangeQuickRedirect?  = null
	}

	 override fun equals(other: Any?): Boolean {
		var proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 5304)
		if (proxy.isSupported) {
			return proxy.result as Boolean
		}
		if (this === other) return true
		if (other !is GetPrivacySettingResponse) return false
		// Compares through PrivacySettingInfo.equals, so two responses that both lack a setting
		// are equal.
		if (privacySetting != other.privacySetting) return false
		return true
	}

	 override fun hashCode(): Int {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5303)
		if (proxy.isSupported) {
			return proxy.result as Int
		}
		// A null setting hashes to 0, which keeps hashCode consistent with equals, where two null
		// settings are equal.
		return privacySetting?.hashCode() ?: 0
	}

	 override fun toString(): String {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5307)
		if (proxy.isSupported) {
			return proxy.result as String
		}
		return "GetPrivacySettingResponse(privacySetting=$privacySetting)"
	}
}
