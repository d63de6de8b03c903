/*
 * Outcome values success and fail with their string forms, looked up by exact string.
 */
package com.talrabex.common.arch.tea

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class Status(val value: String) {
    SUCCESS("success"), FAIL("fail");

    companion object {
        /**
         * Null, empty or differently cased input such as "SUCCESS" returns null, since only the
         * lowercase values match.
         */
        fun fromValue(value: String?): Status? {
            val result = PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 16621)
            if (result.isSupported) {
                return result.result as Status?
            }
            for (type in Status.values()) {
                if (type.value == value) {
                    return type
                }
            }
            return null
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
