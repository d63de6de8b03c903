/*
 * Holds the list of report results the server sends back after actions are reported. Its single
 * property drives toString, hashCode and equals, and each of these first defers to PatchProxy when
 * a patch is active.
 */
package com.talrabex.biz.entitlement.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.BaseResponse

data class ReportActionResponse(
    val reportResults: List<ReportResultInfo>? = null
) : BaseResponse() {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun toString(): String {
        val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1582)
        if (patchRet.isSupported) {
            return patchRet.result as String
        }
        val description: String
        description = "ReportActionResponse(reportResults=" + this.reportResults + ")"
        return description
    }

    override fun hashCode(): Int {
        val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1580)
        if (patchRet.isSupported) {
            return (patchRet.result as Int).toInt()
        }
        val result: Int
        // With one property the hash is just the list's hash. A null list gives 0, while an empty
        // list gives the List hash of 1, so null and empty differ both in hash and in equals.
        result = if (this.reportResults != null) this.reportResults.hashCode() else 0
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patchRet = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 1581)
        if (patchRet.isSupported) {
            return patchRet.result as Boolean
        }
        if (this !== other) {
            if (other is ReportActionResponse) {
                // List equality is element-wise and in order.
                if (this.reportResults == other.reportResults) {
                    return true
                }
            }
            return false
        }
        return true
    }
}
