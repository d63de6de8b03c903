/*
 * Initializes the deep-link SDK once privacy checks are done and TeaInitTask has run. It wires in
 * the application, DeepLinkDependImpl, DeepLinkExecutor for running tasks and DeepLinkNetwork for
 * HTTP.
 */
package com.talrabex.biz.main.init

import android.app.Application

import com.bytedance.ug.sdk.deeplink.DeepLinkApi
import com.bytedance.ug.sdk.deeplink.DeepLinkDependAbility
import com.bytedance.ug.sdk.deeplink.interfaces.IExecutor
import com.bytedance.ug.sdk.deeplink.interfaces.INetwork
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

class ZlinkInitTask(private val mApp: Application): InitTask(mApp, "ZlinkInitTask", false) {
  override fun getStage(): InitStage = PrivacyCheckEnd

  override fun getDependencies(): List<String> = listOf("TeaInitTask")

  override fun run() {
    // Auto check is turned off, and the forbidden-activity list is empty, so no activity is
    // excluded.
    DeepLinkApi.init(
      DeepLinkDependAbility.Builder()
        .withApplication(mApp)
        .withAutoCheck(false)
        .withDeepLinkDepend(DeepLinkDependImpl())
        .withService(IExecutor::class.java, DeepLinkExecutor())
        .withService(INetwork::class.java, DeepLinkNetwork())
        .withForbiddenActivityList(emptyList())
        .build()
    )

  }

}
