/*
 * Lets web content change the hosting fragment's loading state. handle delegates to process, which
 * looks up the BaseHybridFragment stored in the bridge's SDK context and fails with a fixed error
 * code when none is found. Otherwise it maps the requested state string through applyLoadingState
 * and then reports success.
 */
package com.talrabex.biz.hybrid.method

import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.talrabex.biz.hybrid.fragment.BaseHybridFragment
import com.talrabex.common.arch.load.LoadState

class SetLoadingStateMethod: SetLoadStateMethod() {

    override fun handle(
        model: SetLoadStateParams,
        block: CompletionBlock<SetLoadStateResult>,
        type: XBridgePlatformType
    ) {
        process(
            model,
            block,
            type
        )
    }

    fun process(
        params: SetLoadStateParams,
        callback: CompletionBlock<SetLoadStateResult>, type: XBridgePlatformType
    ) {
        val fragment = getSDKContext()
            ?.getObject(BaseHybridFragment::class.java)
        if (fragment == null) {
            // no hybrid fragment is attached to this bridge context
            callback.onFailure(2100801)
        } else {
            // Success is reported even when the state string is unrecognised and nothing changed
            // on the fragment.
            applyLoadingState(fragment, params)
            callback.onSuccess(createXModel(SetLoadStateResult::class))
        }
    }

    private fun applyLoadingState(fragment: BaseHybridFragment, params: SetLoadStateParams) {
        // "loading", "success" and "error" map to a state; any other string, including an empty
        // one, yields null.
        val state = when (params.getState()) {
            "loading" -> LoadState.loading()
            "success" -> LoadState.success()
            "error" -> LoadState.error()
            else -> null
        }
        // An unrecognised string leaves the fragment's current state untouched rather than
        // resetting it.
        if (state != null) {
            fragment.updateLoadState(state)
        }
    }
}
