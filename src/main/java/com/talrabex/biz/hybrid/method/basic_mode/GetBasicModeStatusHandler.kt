/*
 * Answers the bridge call app.getBasicModeStatus by asking the privacy service whether basic mode
 * is on and returning the answer as a number.
 */
package com.talrabex.biz.hybrid.method.basic_mode

import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.talrabex.biz.privacy.PrivacyServiceProvider

class GetBasicModeStatusHandler : GetBasicModeStatusMethod() {
    override fun handle(
        params: GetBasicModeStatusParams,
        callback: CompletionBlock<GetBasicModeStatusResult>,
        type: XBridgePlatformType
    ) {
        queryBasicModeStatus(params, callback, type)
    }

    fun queryBasicModeStatus(
        params: GetBasicModeStatusParams,
        callback: CompletionBlock<GetBasicModeStatusResult>,
        type: XBridgePlatformType
    ) {
        // checkBasicMode is called with false, and its result maps true to 1 and false to 0; when
        // no privacy service is registered the value also falls back to 0, so an absent service
        // reads as "off".
        val value = PrivacyServiceProvider.privacyService?.checkBasicMode(false)
            ?.let { if (it) 1 else 0 } ?: 0// 0: 未开启, 1: 已开启
        // The call always ends in onSuccess, even when the service is missing.
        callback.onSuccess(createXModel(GetBasicModeStatusResult::class).apply {
            this.value = value
        })
    }
}
