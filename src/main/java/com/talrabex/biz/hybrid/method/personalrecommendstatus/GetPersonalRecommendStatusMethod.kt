/*
 * Answers the get-status bridge call by reading the personal recommendation status from the
 * privacy service and returning it as "value". The call never reports failure: when no service is
 * present it returns 1. The params and platform type are passed along but not used.
 */
package com.talrabex.biz.hybrid.method.personalrecommendstatus

import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.talrabex.biz.hybrid.method.personalrecommendstatus.AbstractGetPersonalRecommendStatusMethod.GetPersonalRecommendStatusParams
import com.talrabex.biz.hybrid.method.personalrecommendstatus.AbstractGetPersonalRecommendStatusMethod.GetPersonalRecommendStatusResult
import com.talrabex.biz.privacy.PrivacyServiceProvider

class GetPersonalRecommendStatusMethod : AbstractGetPersonalRecommendStatusMethod() {
  override fun handle(
    params: GetPersonalRecommendStatusParams,
    callback: CompletionBlock<GetPersonalRecommendStatusResult>,
    type: XBridgePlatformType
  ) {
    // Delegates to fetchStatus with the same arguments.
    fetchStatus(params, callback, type)
  }

  fun fetchStatus(
    params: GetPersonalRecommendStatusParams,
    callback: CompletionBlock<GetPersonalRecommendStatusResult>,
    type: XBridgePlatformType
  ) {
    // Defaults to 1 when the privacy service is unavailable
    val recommendStatus = PrivacyServiceProvider.getPrivacyService()?.getPersonalRecommendStatus() ?: 1
    // createXModel builds a result object from the interface type before value is set. For
    // example, a service that reports 0 yields value 0, and a missing service yields value 1.
    callback.onSuccess(createXModel(GetPersonalRecommendStatusResult::class).apply {
      this.value = recommendStatus
    })
  }
}
