/*
 * Builds the shared XBaseRuntime, wiring in this package's host depend implementations for
 * context, user, router, opening, UI style, framework, logging and networking.
 * HybridBridgeInitializer calls initRuntime before it registers bridge methods.
 */
package com.talrabex.biz.hybrid.spark.config.bridge

import com.bytedance.sdk.xbridge.runtime.depend.XBaseRuntime
import com.talrabex.biz.hybrid.spark.config.bridge.depend.HostContextDependImpl
import com.talrabex.biz.hybrid.spark.config.bridge.depend.HostFrameworkDependImpl
import com.talrabex.biz.hybrid.spark.config.bridge.depend.HostLogDependImpl
import com.talrabex.biz.hybrid.spark.config.bridge.depend.HostNetworkDependImpl
import com.talrabex.biz.hybrid.spark.config.bridge.depend.HostOpenDependImpl
import com.talrabex.biz.hybrid.spark.config.bridge.depend.HostRouterDependImpl
import com.talrabex.biz.hybrid.spark.config.bridge.depend.HostStyleUiDepend
import com.talrabex.biz.hybrid.spark.config.bridge.depend.HostUserDepend

/**
 * 管理运行时配置以及依赖提供
 */
object XBaseRuntimeInitializer {

    // 初始化runtime配置
    fun initRuntime() {
        // 避免重复初始化
        if (XBaseRuntime.INSTANCE == null) {
            // Each depend is set on the builder before init() runs; while INSTANCE is non-null, a
            // call skips this whole chain, so no new depend objects are built.
            XBaseRuntime.create()
                .setHostContextDepend(HostContextDependImpl())
                .setHostUserDepend(HostUserDepend())
                .setHostRouterDepend(HostRouterDependImpl())
                .setHostOpenDepend(HostOpenDependImpl())
                .setHostStyleUIDepend(HostStyleUiDepend())
                .setHostFrameworkDepend(HostFrameworkDependImpl())
                .setHostLogDepend(HostLogDependImpl())
                .setHostNetworkDepend(HostNetworkDependImpl())
                .init()
        }
    }

}
