// Stand-in (BDX bridge SDK, not served): the downgrade strategies of one bridge, by name.
package com.bytedance.sdk.xbridge.registry.core_api

import com.bytedance.sdk.xbridge.registry.core_api.interfaces.IJSBDownGradeStrategy
import java.util.concurrent.ConcurrentHashMap

internal class DownGradeManager {
    private val strategies = ConcurrentHashMap<String, IJSBDownGradeStrategy>()

    fun registerDownGradeStrategy(name: String, strategy: IJSBDownGradeStrategy) {
        strategies[name] = strategy
    }

    fun unRegisterDownGradeStrategy(name: String) {
        strategies.remove(name)
    }

    fun release() {
        strategies.values.forEach { it.release() }
        strategies.clear()
    }
}
