// Stand-in for the Helios privacy SDK's missing core (not served): the event types that EventReporter
// hands to consumers.
package com.bytedance.helios.api.consumer

interface ConsumerEvent

interface PrivacyEventListener {
    fun onEvent(event: PrivacyEvent)
}

data class SampleRateResultEvent(val apiId: Int = 0, val sampled: Boolean = false) : ConsumerEvent

data class UploadALogEvent(val reason: String = "") : ConsumerEvent
