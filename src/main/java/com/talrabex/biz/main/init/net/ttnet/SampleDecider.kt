/*
 * Makes the sampling decision for network calls, passed in through the b callback.
 * TtnetDepend.init registers it through e.a.
 */
package com.talrabex.biz.main.init.net.ttnet

import com.bytedance.frameworks.baselib.network.http.e
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal object SampleDecider : e.g {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    // Samples roughly one call in ten, based on the current time.
    override fun b(url: String?): Boolean {
        // The url is passed only to PatchProxy. The default decision below does not read it.
        val result = PatchProxy.proxy(arrayOf(url), this, changeQuickRedirect, false, 4687)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // Only the last decimal digit of the millisecond clock counts. For example, 1000000000001
        // gives true and 1000000000002 gives false, whatever the url is.
        return System.currentTimeMillis() % 10 == 1L
    }
}
