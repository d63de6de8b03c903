/*
 * Entitlement levels of a group, free or pay, which AudioEventContext carries as its download and
 * playable levels.
 */
package com.talrabex.common.arch.tea

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class GroupEntitlementType(val value: String) {
    FREE("free"),
    PAY("pay");

    companion object {
        /**
         * Accepts null because AudioEventContext parcels a null level as a null string; null, or
         * any string other than "free" or "pay", yields null.
         */
        fun fromValue(value: String?): GroupEntitlementType? {
            val result = PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 16611)
            if (result.isSupported) {
                return result.result as GroupEntitlementType?
            }
            for (type in values()) {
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
