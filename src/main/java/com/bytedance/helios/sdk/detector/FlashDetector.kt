/*
 * Sorts hooked flash calls into "on" or "off" and reports each with a config looked up by id in a
 * lazily created sparse array. Calls with id 100300 are keyed by the hash of the hooked object's
 * enclosing instance, and other calls by their target's hash. getRelatedIds maps each "off" config
 * id to its matching "on" id.
 */
package com.bytedance.helios.sdk.detector

import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.util.SparseArray

class FlashDetector : ApiDetector() {

    private val flashConfigs = lazy {
        SparseArray<ApiConfig>()
    }

    override fun getName() = DetectorNames.shortName

    override fun getKeys() = DetectorNames.eventIds

    override fun onAction(param: ApiCall, throwable: Throwable?) {
        when (param.apiId) {
            100300 -> {
                // Only a first argument equal to "torch" counts as on. Any other value, or null
                // args, reports off.
                if (param.args?.get(0) == "torch") {
                    reportOn(getFlashConfigList().get(100301), param, throwable)
                } else {
                    reportOff(getFlashConfigList().get(100300), param, throwable)
                }
            }
            100301 -> {
                // Only a second argument that is Boolean true counts as on. False, another type or
                // missing args all report off.
                if (param.args?.get(1) == true) {
                    reportOn(getFlashConfigList().get(100303), param, throwable)
                } else {
                    reportOff(getFlashConfigList().get(100302), param, throwable)
                }
            }
            100302 -> {
                // CaptureRequest.FLASH_MODE needs API 21, so older versions report nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
                val flashMode = (param.args?.get(0) as CaptureRequest?)?.get(CaptureRequest.FLASH_MODE)
                // Only OFF and TORCH are reported. Other modes or a null request are silently
                // ignored.
                when (flashMode) {
                    CaptureRequest.FLASH_MODE_OFF -> {
                        reportOff(getFlashConfigList().get(100305), param, throwable)
                    }
                    CaptureRequest.FLASH_MODE_TORCH -> {
                        reportOn(getFlashConfigList().get(100304), param, throwable)
                    }
                }
            }
        }
    }

    override fun getHashCode(param: ApiCall): Long {
        return (if (param.apiId == 100300) {
            // Key the call by the enclosing instance of the hooked inner class
            val target = param.target
            var outer: Any? = null
            try {
                // A non-static inner class holds its outer instance in the synthetic field this$0.
                // If the field is missing or unreadable, the error is printed and the key becomes
                // 0.
                val declaredField = target?.javaClass?.getDeclaredField("this$0")
                declaredField?.isAccessible = true
                outer = declaredField?.get(target)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            outer?.hashCode() ?: 0
        } else {
            // A null target hashes to 0 through Kotlin's nullable hashCode.
            param.target
        }.hashCode()).toLong()
    }

    override fun getRelatedIds(apiId: Int): List<Int> = when (apiId) {
        100300 -> listOf(100301)
        100302 -> listOf(100303)
        100305 -> listOf(100304)
        else -> emptyList()
    }

    private fun getFlashConfigList(): SparseArray<ApiConfig> {
        return flashConfigs.value
    }
}
