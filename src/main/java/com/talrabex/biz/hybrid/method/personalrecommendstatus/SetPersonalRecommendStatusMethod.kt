/*
 * Handles the set-status bridge call by converting the numeric "value" to a boolean and passing it
 * to the privacy service. That service answers asynchronously, and only its answer decides between
 * success and failure. Both failure paths report code 0.
 */
package com.talrabex.biz.hybrid.method.personalrecommendstatus

import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.talrabex.biz.hybrid.method.personalrecommendstatus.AbstractSetPersonalRecommendStatusMethod.SetPersonalRecommendStatusParams
import com.talrabex.biz.hybrid.method.personalrecommendstatus.AbstractSetPersonalRecommendStatusMethod.SetPersonalRecommendStatusResult
import com.talrabex.biz.privacy.PrivacyServiceProvider

class SetPersonalRecommendStatusMethod : AbstractSetPersonalRecommendStatusMethod() {
  override fun handle(
    params: SetPersonalRecommendStatusParams,
    callback: CompletionBlock<SetPersonalRecommendStatusResult>,
    type: XBridgePlatformType
  ) {
    // Delegates to setStatus; the platform type is not used.
    setStatus(params, callback, type)
  }

  fun setStatus(
    params: SetPersonalRecommendStatusParams,
    callback: CompletionBlock<SetPersonalRecommendStatusResult>,
    type: XBridgePlatformType
  ) {
    // Only a value that equals exactly 1 counts as true. For example, 1 and 1.0 give true, while
    // 0, 2 and 0.5 all give false.
    val recommend = (params.value.toDouble() == 1.0)
    val privacyService = PrivacyServiceProvider.getPrivacyService()
    // With no service, the call fails at once and no agreement request is made.
    if (privacyService == null) {
      callback.onFailure(0)
      return
    }
    // The callback is answered inside the service's completion lambda, so the call stays pending
    // until the service responds.
    privacyService.requestPrivacyAgreement(recommend) { state ->
      if (state) {
        // The empty result is built from the Java class, whereas the get method passes the Kotlin
        // class.
        callback.onSuccess(createXModel(SetPersonalRecommendStatusResult::class.java))
      } else {
        // This uses the same code 0 as a missing service, so the caller cannot tell the two
        // failures apart.
        callback.onFailure(0)
      }
    }
  }
}
