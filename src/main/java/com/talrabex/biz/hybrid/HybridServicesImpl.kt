/*
 * Implements IHybridServices by forwarding each call either to the startup task queue or to a
 * hybrid screen. init queues the Gecko and BDX bridge initialization tasks with InitTaskManager,
 * and the open methods pass their arguments straight to HybridFragment, HybridActivity or
 * ProtocolHybridActivity. Every method except getHybridType first calls PatchProxy with its own
 * number and returns early when that call reports support.
 */
package com.talrabex.biz.hybrid

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.navigation.xcommon.g
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.hybrid.activity.HybridActivity
import com.talrabex.biz.hybrid.fragment.HybridFragment
import com.talrabex.biz.hybrid.gecko.GeckoInitTask
import com.talrabex.biz.hybrid.protocol.ProtocolHybridActivity
import com.talrabex.biz.hybrid.spark.config.bridge.init.BDXBridgeInitTask
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.init.InitTaskManager

class HybridServicesImpl : IHybridServices {
    companion object {
        @JvmField var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun init(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, quickRedirect, false, 4013).isSupported) { return }
        InitTaskManager.addTask(GeckoInitTask(context))
        InitTaskManager.addTask(BDXBridgeInitTask(context))
    }

    override fun getHybridType(): Int {
        // The navigation graph resource for hybrid pages, returned as its integer resource id.
        return R.navigation.hybrid
    }

    override fun openHybridFragment(
        navigator: Navigator,
        uri: Uri,
        args: Map<String, Any>?,
        navOptions: g?
    ) {
        if (PatchProxy.proxy(arrayOf(navigator, uri, args, navOptions), this, quickRedirect, false, 4011).isSupported) { return }
        HybridFragment.navigate(navigator, uri, args, navOptions)
    }

    override fun openHybridActivity(activity: Activity, url: String, isClearPrevious: Boolean) {
        // The Boolean flag is handed to PatchProxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf(activity, url, (if (isClearPrevious) 1 else 0).toByte()), this, quickRedirect, false, 4014).isSupported) { return }
        HybridActivity.start(activity, url, isClearPrevious)
    }

    override fun openProtocolActivity(activity: Activity, url: String, protocolTag: String?) {
        if (PatchProxy.proxy(arrayOf(activity, url, protocolTag), this, quickRedirect, false, 4012).isSupported) { return }
        ProtocolHybridActivity.start(activity, url, protocolTag)
    }
}
