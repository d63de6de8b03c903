package com.talrabex.biz.share.controller

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.config.ShareConfig

@JvmField
var patchRedirect: ChangeQuickRedirect? = null

/**
 * Finds the share platform whose tracking name matches this config's platform name
 * and gives it the configured title; null if none matches.
 */
fun ShareConfig.Platform.toSharePlatform(): SharePlatform? {
    val result = PatchProxy.proxy(
            arrayOf<Any?>(this),
            null,
            patchRedirect,
            true,
            14393)
    if (result.isSupported) {
        return result.result as SharePlatform?
    }
    val platform = SharePlatform.values().firstOrNull { it.platformTeaName == platformName }
    platform?.platformName = this.platformTitle
    return platform
}
