package com.talrabex.biz.hybrid.spark.config

import android.content.Context
import com.bytedance.lynx.hybrid.base.IKitView
import com.bytedance.lynx.hybrid.base.KitInitParams
import com.bytedance.lynx.hybrid.bridge.BridgeBase
import com.bytedance.lynx.hybrid.bridge.BridgeService
import com.bytedance.lynx.hybrid.service.BridgeRegistry
import com.talrabex.biz.hybrid.spark.config.bridge.HybridBridgeInitializer

/**
 * Run by each kit view's bridge service when it registers: joins that bridge to the app's runtime
 * depends and bridge methods.
 */
class SparkBridgeConfig : BridgeRegistry {
    override fun register(kitView: IKitView, context: Context, initProcessInfo: KitInitParams?) {
        val bridge = kitView.hybridContext.getDependency(BridgeBase::class.java) as? BridgeService ?: return
        HybridBridgeInitializer().initialize(context, bridge, initProcessInfo, kitView)
    }
}
