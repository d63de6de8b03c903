/*
 * Holds the server's answer listing track download entitlements and the remaining download quota,
 * on top of BaseResponse. Each of toString, hashCode and equals first asks PatchProxy with the
 * companion's changeQuickRedirect, and returns the patched result when isSupported is true;
 * otherwise it runs its own body. Those bodies use only the two declared properties, so fields
 * inherited from BaseResponse play no part in equality, hashing or the text form.
 */
package com.talrabex.biz.entitlement.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.BaseResponse

data class GetMyDownloadEntitlementsResponse(
    val trackDownloadEntitlements: List<TrackDownloadEntitlement>? = null,
    val remainingDownloadQuota: Long = 0
) : BaseResponse() {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun toString(): String {
        val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1552)
        if (patchRet.isSupported) {
            return patchRet.result as String
        }
        val description: String
        description = "GetMyDownloadEntitlementsResponse(trackDownloadEntitlements=" + this.trackDownloadEntitlements + ", remainingDownloadQuota=" + this.remainingDownloadQuota + ")"
        return description
    }

    override fun hashCode(): Int {
        val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1550)
        if (patchRet.isSupported) {
            return (patchRet.result as Int).toInt()
        }
        val result: Int
        // A null list counts as 0, and the Long quota is folded to an Int by xoring its high 32
        // bits into the low ones; for example, a null list with quota 5 gives 0 * 31 + 5 = 5.
        result = (if (this.trackDownloadEntitlements != null) this.trackDownloadEntitlements.hashCode() else 0) * 31 + (this.remainingDownloadQuota xor (this.remainingDownloadQuota ushr 32)).toInt()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patchRet = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 1551)
        if (patchRet.isSupported) {
            return patchRet.result as Boolean
        }
        if (this !== other) {
            if (other is GetMyDownloadEntitlementsResponse) {
                if (this.trackDownloadEntitlements == other.trackDownloadEntitlements) {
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
