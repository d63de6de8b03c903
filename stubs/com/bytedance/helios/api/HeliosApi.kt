// Stand-in for the Helios privacy SDK's missing core (not served): its entry point. init keeps the
// application, builds the settings through the host and registers the in-tree detectors; the host
// then notifies its privacy rules.
package com.bytedance.helios.api

import com.bytedance.helios.api.config.AbstractHeliosConfig
import com.bytedance.helios.api.config.AbstractSettingsModel
import com.bytedance.helios.api.config.HeliosApiConfig
import com.bytedance.helios.api.config.HeliosSettingsConfig
import com.bytedance.helios.sdk.ApiCallInterceptor
import com.bytedance.helios.sdk.HeliosEnvImpl
import com.bytedance.helios.sdk.detector.AutoStartDetector
import com.bytedance.helios.sdk.detector.BackgroundApiDetector
import com.bytedance.helios.sdk.detector.CameraSessionDetector
import com.bytedance.helios.sdk.detector.CustomActionDetector
import com.bytedance.helios.sdk.detector.FlashDetector

class HeliosApi private constructor() {
    var settings: AbstractSettingsModel? = null
        private set

    fun init(config: AbstractHeliosConfig, apiConfig: HeliosApiConfig) {
        HeliosEnvImpl.setApplication(apiConfig.application)
        settings = config.createSettingsModel(HeliosSettingsConfig())
        if (settings?.enabled == false) return
        listOf(BackgroundApiDetector, CameraSessionDetector, AutoStartDetector, CustomActionDetector, FlashDetector())
            .forEach { ApiCallInterceptor.register(it) }
        config.onRuleChanged()
    }

    fun ruleChangeNotify(scene: String, active: Boolean) {
        HeliosEnvImpl.setRule(scene, active)
    }

    companion object {
        private val instance = HeliosApi()

        @JvmStatic
        fun getInstance(): HeliosApi = instance
    }
}
