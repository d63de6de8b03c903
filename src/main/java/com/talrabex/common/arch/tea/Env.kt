/*
 * Maps environment names to constants, with product and boe as the only known values.
 */
package com.talrabex.common.arch.tea

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class Env(val value: String) {
    PRODUCT("product"),
    BOE("boe");

    companion object {
        /**
         * Matches the exact string against each constant's value; null, empty or unknown input
         * such as "Product" returns null.
         */
        fun fromValue(value: String?): Env? {
            val result = PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 16607)
            if (result.isSupported) {
                return result.result as Env?
            }
            for (env in values()) {
                if (env.value == value) {
                    return env
                }
            }
            return null
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
