/*
 * Picks a ShareStrategy for each SharePlatform by finding the ShareConfig.platforms entry whose
 * platformName equals the platform's platformTeaName. The answer is cached in a map shared across
 * the process, so later calls for the same platform skip the lookup. When the patch proxy reports
 * isSupported, its result is returned instead and the cache is left untouched.
 */
package com.talrabex.biz.share.config

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.common.arch.config.ShareConfig
import java.util.Locale

object ShareStrategyResolver {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Entries are added on first lookup and never removed, so config changes made after a
     * platform's first lookup are not picked up.
     */
    private val strategyCache = mutableMapOf<SharePlatform, ShareStrategy>()

    fun resolveStrategy(sharePlatform: SharePlatform): ShareStrategy? {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any>(
                sharePlatform
            ), this, changeQuickRedirect, false, 14362
        )
        if (patchProxy.isSupported) {
            return patchProxy.result as ShareStrategy?
        }
        // The configured name is upper-cased before matching, so "system" or "System" both resolve
        // to SYSTEM.
        if (strategyCache.contains(sharePlatform).not()) {
            val selectedConfig =
                ShareConfig.platforms.find { it.platformName == sharePlatform.platformTeaName }
            // A missing config entry, missing strategy or a name that matches no constant
            // gives COPY.
            val strategy = selectedConfig?.platformStrategy?.uppercase(Locale.getDefault())
                ?.let { name -> ShareStrategy.values().firstOrNull { it.name == name } }
                ?: ShareStrategy.COPY
            strategyCache[sharePlatform] = strategy
        }
        return strategyCache[sharePlatform]
    }
}
