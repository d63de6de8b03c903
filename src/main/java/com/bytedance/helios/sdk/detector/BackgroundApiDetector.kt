/*
 * Flags privacy-sensitive API calls listed in PrivacyApiSpec. onAction sends configs of type 3 to
 * id-specific checks and all other configs to checkBackgroundApiCall. getDependentApis gives, for
 * each id, the ids it depends on.
 */
package com.bytedance.helios.sdk.detector

/**
 * 敏感API后台调用检测
 */
object BackgroundApiDetector : ApiDetector() {
    init {
        // 设置预定义配置
        setPlan(PrivacyApiSpec)
    }

    override fun getDetectorName(): String {
        return PrivacyApiSpec.getDetectorName()
    }

    override fun onAction(apiCall: ApiCall, r: Throwable?) {
        val apiConfig = apiConfigMap.get(apiCall.getApiId())
        // Type 3 ids without a case below are dropped, because the early return skips
        // checkBackgroundApiCall.
        if (apiConfig.type == 3) {
            when (apiCall.getApiId()) {
                100404, 100405 -> checkMultiplyOpen(apiCall)
                // Each id passes its own list of related ids; 102202 is the only one that passes
                // two.
                102200 -> checkSensitiveCall(apiConfig, apiCall, listOf(100400))
                102201 -> checkSensitiveCall(apiConfig, apiCall, listOf(100401))
                102202 -> checkSensitiveCall(apiConfig, apiCall, listOf(100400, 100402))
            }
            return
        }
        checkBackgroundApiCall(apiConfig, apiCall, r)
    }

    override fun getHookIds(): IntArray {
        return PrivacyApiSpec.getApiIds()
    }

    override fun getDependentApis(apiId: Int): List<Int> {
        return when (apiId) {
            100401 -> listOf(100400)
            100403 -> listOf(100402, 100400)
            100501 -> listOf(100500)
            100503 -> listOf(100502)
            else -> emptyList()
        }
    }

}
