// Stand-in for the Spark container's animation state (the Spark container SDK, not served): where a
// page's enter or exit animation is, as the popup animator reports it.
package com.bytedance.hybrid.spark.anim

class AnimController {
    enum class AnimProcessType { DOING, DONE }

    var process: AnimProcessType = AnimProcessType.DONE
        private set

    fun updateProcess(type: AnimProcessType) {
        process = type
    }
}
