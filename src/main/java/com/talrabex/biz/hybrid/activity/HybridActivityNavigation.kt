/*
 * Supplies HybridActivity's navigation delegate. The graph provider is a HybridNavViewModel scoped
 * to the host activity, and the graph arguments are the activity's intent extras, such as those
 * set by HybridActivity.start. Both members return the PatchProxy result when it is isSupported.
 */
package com.talrabex.biz.hybrid.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.navigation.BaseNavigationDelegate
import com.talrabex.common.arch.navigation.NavGraphProvider

class HybridActivityNavigation(hostActivity: FragmentActivity): BaseNavigationDelegate(hostActivity) {
    override fun createGraphProvider(): NavGraphProvider {
        val result = PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 4059)
        if (result.isSupported) {
            return result.result as NavGraphProvider
        }
        // ViewModelProviders.of(hostActivity) ties the view model to the activity, so repeated
        // calls return the same instance while that activity lives.
        val npProvider = ViewModelProviders.of(hostActivity).get(HybridNavViewModel::class.java)
        return npProvider
    }

    override val graphArguments: Bundle? get() {
        val result = PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 4058)
        if (result.isSupported) {
            return result.result as Bundle?
        }
        // Null when the launching intent carried no extras.
        return hostActivity.intent.extras
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
