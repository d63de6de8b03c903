/*
 * Passes a top-right button request from web content to the hosting fragment. process finds the
 * BaseHybridFragment in the SDK context and fails with a fixed code when it is absent. Otherwise
 * it packs icon, text and type into a string map that is handed to updateParams.
 */
package com.talrabex.biz.hybrid.method

import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.talrabex.biz.hybrid.fragment.BaseHybridFragment

class SetNavigationItemsMethod: SetTopRightButtonMethod() {

    override fun handle(
        model: SetTopRightButtonParams,
        block: CompletionBlock<SetTopRightButtonResult>,
        type: XBridgePlatformType
    ) {
        process(
            model,
            block,
            type
        )
    }

    fun process(
        params: SetTopRightButtonParams,
        callback: CompletionBlock<SetTopRightButtonResult>,
        type: XBridgePlatformType
    ) {
        val fragment = getSDKContext()
            ?.getObject(BaseHybridFragment::class.java)
        if (fragment == null) {
            // no hybrid fragment is attached to this bridge context
            callback.onFailure(2100801)
        } else {
            // A missing icon or text becomes an empty string, so the map always carries all three
            // keys; type is copied as given.
            val map = HashMap<String, String>()
            map["icon"] = params.getIcon() ?: ""
            map["text"] = params.getText() ?: ""
            map["type"] = params.getType()
            fragment.updateParams(map)
            callback.onSuccess(createXModel(SetTopRightButtonResult::class))
        }
    }
}
