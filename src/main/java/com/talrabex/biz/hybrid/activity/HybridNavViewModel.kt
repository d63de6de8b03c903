/*
 * Publishes the hybrid navigation graph into graphLiveData, inherited from NavGraphProvider, once
 * a navigation inflater is handed in.
 */
package com.talrabex.biz.hybrid.activity

import androidx.navigation.xruntime.c
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.hybrid.R
import com.talrabex.common.arch.navigation.NavGraphProvider
import java.lang.ref.WeakReference

class HybridNavViewModel: NavGraphProvider() {
    override fun setNavInflater(navInflater: WeakReference<c>) {
        if (PatchProxy.proxy(arrayOf(navInflater),
                this, changeQuickRedirect, false, 4060
            ).isSupported) {
            return
        }
        // The inflater is held weakly. If it has already been collected, nothing is published and
        // graphLiveData keeps its previous value.
        val inflater = navInflater.get() ?: return
        val navGraph = inflater.a(R.navigation.hybrid)
        graphLiveData.setValue(navGraph)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
