/*
 * Lists the rank movements a chart track can have, each tied to its wire string.
 */
package com.talrabex.common.arch.net.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class TrackRankType(val value: String) {
    UP("up"),
    DOWN("down"),
    EQUAL("equal"),
    NEW("new");

    companion object {
        fun fromValue(value: String?): TrackRankType? {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15843)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as TrackRankType?
            }
            // Exact, case-sensitive match on value; null or an unknown string such as "Up" returns
            // null.
            return values().find { it.value == value }
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
