/*
 * Watches camera APIs from CameraApiSpec using ApiDetector's checks. Type 3 configs go to
 * checkMultiplyOpen only for ids 100106 or 100205, and other type 3 ids are dropped. All remaining
 * configs go to checkBackgroundApiCall. getTargetKey maps each call to the camera object it
 * concerns, so related calls on one instance share a key.
 */
package com.bytedance.helios.sdk.detector

import android.hardware.camera2.CameraCaptureSession
import android.os.Build

/**
 * 摄像头session检测
 *
 */
object CameraSessionDetector : ApiDetector() {
    init {
        // 设置预定义配置
        setPlan(CameraApiSpec)
    }

    override fun getDetectorName(): String {
        return CameraApiSpec.getDetectorName()
    }

    override fun onAction(apiCall: ApiCall, r: Throwable?) {
        val apiConfig = apiConfigMap.get(apiCall.getApiId())
        if (apiConfig.type == 3) {
            if (apiConfig.apiId == 100106 || apiConfig.apiId == 100205) {
                checkMultiplyOpen(apiCall)
            }
        } else {
            checkBackgroundApiCall(apiConfig, apiCall, r)
        }
    }

    override fun getTargetKey(apiCall: ApiCall): Long {
        // CameraManager CameraDevice CameraCaptureSession 有N个实例
        // 需要找出调用N个具体实例的对应关系哪一个CameraManager打开哪一个CameraDevice
        val key: Any? = when (apiCall.getApiId()) {
            // This id is keyed on the object the call returns, not on the caller.
            100100 -> apiCall.getReturnValue()
            // Keyed on the first argument; a null parameter array gives a null key.
            100200 -> apiCall.getParameters()?.get(0)
            100201, 100205 -> apiCall.getThisObject()
            // Session calls are keyed by the session's CameraDevice, so they share a key with
            // calls on that device; below LOLLIPOP there is no key.
            100202, 100203, 100204 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    (apiCall.getThisObject() as CameraCaptureSession?)?.device
                } else {
                    null
                }
            }
            else -> apiCall.getThisObject()
        }

        // The hash is widened to Long. Any null key becomes 0, so all calls without a key share
        // that value.
        return key?.hashCode()?.toLong() ?: 0
    }

    override fun getHookIds(): IntArray {
        return CameraApiSpec.getApiIds()
    }

    override fun getDependentApis(apiId: Int): List<Int> {
        return when (apiId) {
            100101 -> listOf(100100)
            100103 -> listOf(100102)
            100105 -> listOf(100104)
            100201 -> listOf(100200, 100202, 100203)
            100204 -> listOf(100202, 100203)
            else -> emptyList()
        }
    }
}
