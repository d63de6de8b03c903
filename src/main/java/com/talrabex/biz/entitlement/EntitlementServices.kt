/*
 * Static accessors for the entitlement service and the manager it exposes. Each one first asks
 * PatchProxy; when that result is supported, its value is cast and returned in place of the normal
 * lookup.
 */
package com.talrabex.biz.entitlement

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

object EntitlementServices {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun getEntitlementService(): IEntitlementService? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 1521)
        if (result.isSupported) {
            return result.result as IEntitlementService?
        }
        return com.ss.android.ugc.aweme.framework.services.e.a().a(IEntitlementService::class.java)
    }

    @JvmStatic
    fun getEntitlementManager(): EntitlementManager2? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 1520)
        if (result.isSupported) {
            return result.result as EntitlementManager2?
        }
        // Yields null when no service is found; otherwise it returns whatever getEntitlementCenter
        // gives.
        return getEntitlementService()?.getEntitlementCenter()
    }
}
