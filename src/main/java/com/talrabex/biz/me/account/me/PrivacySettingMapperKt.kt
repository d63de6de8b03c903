/*
 * Converts a PrivacySettingInfo into the common PrivacySetting model by copying both visibility
 * values field for field.
 */
package com.talrabex.biz.me.account.me

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.account.PrivacySetting

/**
 * A top-level function has no companion object, so this file-level field is the redirect that
 * toPrivacySetting consults.
 */
@JvmField
var toPrivacySettingChangeQuickRedirect : ChangeQuickRedirect? = null

internal fun PrivacySettingInfo.toPrivacySetting(): PrivacySetting {
	// There is no instance to pass, so null goes in its place and the receiver travels inside the
	// argument array.
	var proxy = PatchProxy.proxy(arrayOf(this), null, toPrivacySettingChangeQuickRedirect, true, 5319)
	if (proxy.isSupported) {
		return proxy.result as PrivacySetting
	}
    return PrivacySetting(
            followInfoVisibility = followInfoVisibility,
            playlistAlbumVisibility = playlistAlbumVisibility
    )
}
