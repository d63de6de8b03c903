/*
 * Lists the fixed audio quality choices, each with a text label, and maps a label string back to
 * its choice.
 */
package com.talrabex.common.arch.playable

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class AudioQuality(val label: String) {
    AUTO("auto"),
    EXCELLENT("excellent"),
    GOOD("good"),
    REGULAR("regular"),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Returns the first entry whose label equals value exactly, so a null or unknown label
         * gives null, unless a supported PatchProxy result is returned first.
         */
        fun fromLabel(value: String?): AudioQuality? {
            val result = PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 16276)
            if (result.isSupported) {
                return result.result as AudioQuality?
            }
            return values().firstOrNull { it.label == value }
        }
    }
}
