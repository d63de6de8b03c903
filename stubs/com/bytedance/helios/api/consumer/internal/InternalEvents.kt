// Stand-in for the Helios privacy SDK's missing core (not served): events for app-ops and audio/video use.
package com.bytedance.helios.api.consumer.internal

import com.bytedance.helios.api.consumer.ConsumerEvent

data class AppOpsApmEvent(val op: String = "", val count: Int = 0) : ConsumerEvent

data class AvStatisticsEvent(val source: String = "", val durationMillis: Long = 0) : ConsumerEvent
