/*
 * Answers a bridge request for safe-area insets: handle forwards to process, which builds a result
 * whose top is the status bar height passed through px2dip and whose bottom is fixed at zero, then
 * reports success.
 */
package com.talrabex.biz.hybrid.method

import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.px2dip

class GetSafeAreaMethod: SafeAreaInsetMethod() {

    override fun handle(
        model: SafeAreaInsetParams,
        block: CompletionBlock<SafeAreaInsetResult>,
        type: XBridgePlatformType
    ) {
        process(
            model,
            block,
            type
        )
    }

    fun process(
        params: SafeAreaInsetParams,
        callback: CompletionBlock<SafeAreaInsetResult>, type: XBridgePlatformType
    ) {
        val r = createXModel(SafeAreaInsetResult::class)
        r.top = ScreenUtil.getStatusBarHeight().px2dip()
        // The bottom inset is always reported as 0, and no navigation-bar height is read.
        r.bottom = 0
        callback.onSuccess(r)
    }
}
