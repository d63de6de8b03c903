/*
 * Updates the hosting fragment's navigation bar from a bridge call. process fetches the
 * BaseHybridFragment from the SDK context and fails with a fixed code if there is none. Otherwise
 * it builds a NavigationData from the title and the two colour strings before reporting success.
 */
package com.talrabex.biz.hybrid.method

import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.talrabex.biz.hybrid.fragment.BaseHybridFragment
import com.talrabex.biz.hybrid.fragment.navbar.NavigationData
import com.talrabex.common.arch.util.getColor

class SetTitleBarMethod: UpdateNavigationBarMethod() {

    override fun handle(
        model: UpdateNavigationBarParams,
        block: CompletionBlock<UpdateNavigationBarResult>,
        type: XBridgePlatformType
    ) {
        process(
            model,
            block,
            type
        )
    }

    fun process(
        params: UpdateNavigationBarParams,
        callback: CompletionBlock<UpdateNavigationBarResult>, type: XBridgePlatformType
    ) {
        val fragment = getSDKContext()
            ?.getObject(BaseHybridFragment::class.java)
        if (fragment == null) {
            // no hybrid fragment is attached to this bridge context
            callback.onFailure(2100801)
        } else {
            // Each colour is converted with getColor only when it is present; a missing colour
            // string leaves that field null instead of calling getColor.
            fragment.updateData(NavigationData(
                title = params.getTitle(),
                titleColor = params.getTitleColor()?.getColor(),
                backgroundColor = params.getBackgroundColor()?.getColor(),
            ))
            callback.onSuccess(createXModel(UpdateNavigationBarResult::class))
        }
    }
}
