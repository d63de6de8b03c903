/*
 * Carries two integer visibility values for the privacy setting, each defaulting to 0 when the
 * payload omits it. Unlike the response classes, only toString consults PatchProxy here; equals
 * and hashCode are computed directly from the two fields.
 */
package com.talrabex.biz.me.account.me

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo

data class PrivacySettingInfo(
            val followInfoVisibility: Int = 0,
            val playlistAlbumVisibility: Int = 0
) : BaseInfo {
	companion object {
		@JvmField
        var changeQuickRedirect : ChangeQuickRedirect?  = null
	}

	 override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PrivacySettingInfo) return false
		if (followInfoVisibility != other.followInfoVisibility) return false
		if (playlistAlbumVisibility != other.playlistAlbumVisibility) return false
		return true
	}

	 override fun hashCode(): Int {
		// Combines the two fields with the usual 31 multiplier; for values (1, 2) the hash is 31*1
		// + 2 = 33.
		var result = followInfoVisibility
		result = 31 * result + playlistAlbumVisibility
		return result
	}

	 override fun toString(): String {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5317)
		if (proxy.isSupported) {
			return proxy.result as String
		}
		return "PrivacySettingInfo(followInfoVisibility=$followInfoVisibility, playlistAlbumVisibility=$playlistAlbumVisibility)"
	}
}
