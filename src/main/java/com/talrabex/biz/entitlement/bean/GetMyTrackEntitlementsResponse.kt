/*
 * Wraps the server's track entitlement answer: an untyped list of entitlements plus the remaining
 * download quota. toString, hashCode and equals each return PatchProxy's result when a patch
 * supports the call, and otherwise run the plain body, which looks only at these two properties.
 */
package com.talrabex.biz.entitlement.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.BaseResponse

data class GetMyTrackEntitlementsResponse(
    val trackEntitlements: List<Any>? = null,
    val remainingDownloadQuota: Long = 0
) : BaseResponse() {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun toString(): String {
        val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1563)
        if (patchRet.isSupported) {
            return patchRet.result as String
        }
        val description: String
        description = "GetMyTrackEntitlementsResponse(trackEntitlements=" + this.trackEntitlements + ", remainingDownloadQuota=" + this.remainingDownloadQuota + ")"
        return description
    }

    override fun hashCode(): Int {
        val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1560)
        if (patchRet.isSupported) {
            return (patchRet.result as Int).toInt()
        }
        val result: Int
        // Same hash as the download response; for example, quota 4294967297 (2^32 + 1) gives 1 xor
        // 1 = 0 from the quota term, so only the list hash remains.
        result = (if (this.trackEntitlements != null) this.trackEntitlements.hashCode() else 0) * 31 + (this.remainingDownloadQuota xor (this.remainingDownloadQuota ushr 32)).toInt()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patchRet = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 1561)
        if (patchRet.isSupported) {
            return patchRet.result as Boolean
        }
        if (this !== other) {
            if (other is GetMyTrackEntitlementsResponse) {
                if (this.trackEntitlements == other.trackEntitlements) {
                    if (this.remainingDownloadQuota == other.remainingDownloadQuota) {
                        return true
                    }
                }
            }
            return false
        }
        return true
    }
}
