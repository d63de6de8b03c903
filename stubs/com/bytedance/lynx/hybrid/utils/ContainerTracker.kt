// Stand-in for the hybrid kit's container tracker (lynx hybrid SDK, not served): container ids and
// the timings recorded for them.
package com.bytedance.lynx.hybrid.utils

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object ContainerTracker {
    private val timings = ConcurrentHashMap<String, MutableMap<String, Long>>()

    fun generateContainerId(): String = UUID.randomUUID().toString()

    fun recordTiming(containerId: String, name: String, time: Long) {
        timings.getOrPut(containerId) { ConcurrentHashMap() }[name] = time
    }
}
