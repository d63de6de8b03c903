/*
 * Finds the BaseHybridFragment stored on a bridge context, keyed by its class; a null context
 * yields null.
 */
package com.talrabex.biz.hybrid.spark.config.bridge.depend

import com.bytedance.sdk.xbridge.registry.core.IBDXBridgeContext
import com.talrabex.biz.hybrid.fragment.BaseHybridFragment

/**
 * 提供Hybrid场景下解析BaseHybridFragment的策略
 */
object HybridFragmentResolver {

    fun resolveFragment(context: IBDXBridgeContext?): BaseHybridFragment? {
        return context?.getObject(BaseHybridFragment::class.java)
    }

}
