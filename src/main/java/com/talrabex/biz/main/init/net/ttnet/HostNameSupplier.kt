/*
 * Gives the bare host name of the API base address. TtnetDepend uses this object as the
 * initializer of a lazy, so the host is worked out on the first read and then kept for the rest of
 * the process.
 */
package com.talrabex.biz.main.init.net.ttnet

import android.net.Uri
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.net.retrofit.RetrofitClient

internal object HostNameSupplier : () -> String {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4710)
        if (result.isSupported) {
            return result.result as String
        }

        return Uri.parse(RetrofitClient.getApiHostProvider().getHost())?.host
            ?: ""
    }
}
