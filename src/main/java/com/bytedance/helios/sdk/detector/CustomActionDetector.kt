/*
 * Registers a config for each enabled custom detector, keyed by its related API, when the object
 * is first initialized. Any failure during that registration is posted as an exception event
 * instead of being thrown. Each handled call is logged and posted as a privacy event. The keys
 * come from the registered detectors and are cached on the first request, so later registrations
 * are not included.
 */
package com.bytedance.helios.sdk.detector

import android.util.Log
import com.bytedance.helios.api.consumer.EventReporter
import com.bytedance.helios.api.event.ExceptionEvent
import com.bytedance.helios.sdk.utils.CustomDetectorUtils

object CustomActionDetector : BaseActionDetector() {

    private var cachedKeys: IntArray? = null

    override fun onAction(param: ApiCall, throwable: Throwable?) {
        Log.i("CustomActionDetector", "onAction: $param")
        reportAction(param, throwable)
    }

    init {
        try {
            val size = CustomDetectorUtils.getCustomDetectors().size()
            for (i in 0 until size) {
                val detector = CustomDetectorUtils.getCustomDetectors().valueAt(i)
                if (detector.isEnabled) {
                    registerConfig(
                            detector.relatedApi,
                            CustomApiConfig(detector.name, detector.hookPoint, detector.relatedApi, detector.relatedApiIds)
                    )
                }
            }
        } catch (t: Throwable) {
            EventReporter.postExceptionEvent(
                    ExceptionEvent(label = "label_custom_detector_init", exception = t)
            )
        }
    }

    override fun getKeys(): IntArray {
        cachedKeys?.let {
            return it
        }
        // Built once from the inherited detectors collection in index order. An empty collection
        // still caches an empty array.
        cachedKeys = IntArray(detectors.size()) {
            detectors.keyAt(it)
        }
        return cachedKeys ?: IntArray(0)
    }

    private fun reportAction(param: ApiCall, e: Throwable?) {
        EventReporter.postPrivacyEvent(
                param.toPrivacyEvent(e)
        )
    }
}
