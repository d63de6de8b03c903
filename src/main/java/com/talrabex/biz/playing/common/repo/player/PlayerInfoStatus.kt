/*
 * Lists the cache states for player info, each with the string it maps to, and looks a state up by
 * that string.
 */
package com.talrabex.biz.playing.common.repo.player

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class PlayerInfoStatus(val value: String) {
    NO_CACHE("no_cache"),
    FROM_CACHE("from_cache"),
    EXPIRED("expired"),
    NOT_NEEDED("not_needed");

    companion object {
        /**
         * Returns the constant whose value equals status, or null for a null or unknown string,
         * unless the patch proxy supplies a result first.
         */
        fun fromStatus(status: String?): PlayerInfoStatus? {
            val proxyResult = PatchProxy.proxy(arrayOf(status), this,
                    changeQuickRedirect, false, 7092)
            if (proxyResult.isSupported) {
                return proxyResult.result as PlayerInfoStatus?
            }
            return PlayerInfoStatus.values().find { it.value == status }
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
