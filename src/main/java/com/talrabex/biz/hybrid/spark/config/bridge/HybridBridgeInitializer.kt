/*
 * Prepares the bridge for one kit view. It makes sure the shared XBaseRuntime exists, then
 * registers the bridge method classes, and then exposes the page's BaseHybridFragment to the
 * BridgeService.
 */
package com.talrabex.biz.hybrid.spark.config.bridge

import android.content.Context
import com.talrabex.biz.hybrid.fragment.BaseHybridFragment
import com.bytedance.lynx.hybrid.base.IKitView
import com.bytedance.lynx.hybrid.base.KitInitParams
import com.bytedance.lynx.hybrid.bridge.BridgeService

/**
 * 管理Hybrid模块的bridge初始化以及方法注册
 */
class HybridBridgeInitializer {

    /**
     * Runtime setup runs before method registration; if the kit view's hybrid context holds no
     * BaseHybridFragment, nothing is registered on magpie.
     */
    fun initialize(
        context: Context,
        magpie: BridgeService,
        hybridKitConfig: KitInitParams?,
        kitView: IKitView
    ) {
        // 初始化运行时
        XBaseRuntimeInitializer.initRuntime()

        // 注册bridge方法
        BridgeMethodRegistrar.registerMethods()
        // The page's fragment, which the title-bar and load-state methods update.
        kitView.hybridContext.getParam(BaseHybridFragment::class.java)?.let { magpie.registerObject(BaseHybridFragment::class.java, it) }
    }

}
