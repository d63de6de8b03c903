/*
 * Handles app.setBasicModeStatus by turning the numeric parameter into an on/off flag and passing
 * it to the privacy service. The service reports back through an asynchronous callback, and only a
 * positive answer runs the post-dialog step and completes the bridge call with success.
 */
package com.talrabex.biz.hybrid.method.basic_mode

import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.talrabex.biz.privacy.PrivacyServiceProvider

class SetBasicModeStatusHandler : SetBasicModeStatusMethod() {
    override fun handle(
        params: SetBasicModeStatusParams,
        callback: CompletionBlock<SetBasicModeStatusResult>,
        type: XBridgePlatformType
    ) {
        setBasicModeStatus(params, callback, type)
    }

    fun setBasicModeStatus(
        params: SetBasicModeStatusParams,
        callback: CompletionBlock<SetBasicModeStatusResult>,
        type: XBridgePlatformType
    ) {
        // Only a value equal to 1.0 enables basic mode: 1 and 1.0 give true, while 0, 2 or 0.5
        // give false.
        val enable = params.value.toDouble() == 1.0
        val privacyService = PrivacyServiceProvider.privacyService
        // Without a privacy service there is nothing to ask, so the call fails with code 0 at
        // once.
        if (privacyService == null) {
            callback.onFailure(0)
            return
        }
        // The bridge callback is completed inside this lambda, and exactly once: success or
        // failure depending on result.
        privacyService.requestBasicMode(enable) { result ->
            if (result) {
                // The service is fetched again here rather than reusing the local, so this step is
                // skipped if the provider no longer holds a service.
                PrivacyServiceProvider.privacyService?.doAfterPrivacyDialog()
                // The result model has no fields, so success carries no data.
                callback.onSuccess(createXModel(SetBasicModeStatusResult::class.java))
            } else {
                callback.onFailure(0)
            }
        }
    }
}
