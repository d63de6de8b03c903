/*
 * Supplies the IPayService used by callers; when PatchProxy reports the call as supported, its
 * result takes the place of the normal lookup.
 */
package com.talrabex.biz.pay.api

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.ugc.aweme.framework.services.e

object PayServiceLocator {

    /**
     * The getter is computed on every read, so this object caches nothing.
     */
    val payService: IPayService
        get() {
            val patchProxy = PatchProxy.proxy(arrayOf<Any>(), null, quickRedirect, true, 6887)
            if (patchProxy.isSupported) {
                val proxy = patchProxy.result as IPayService

                return proxy
            }
            return e.a().a(IPayService::class.java)
        }

    /**
     * Exposed as a plain static-visible field and read by the proxy check in the getter; it is
     * null unless assigned from outside.
     */
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
}
