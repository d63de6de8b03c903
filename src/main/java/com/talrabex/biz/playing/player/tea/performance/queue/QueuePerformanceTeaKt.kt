/*
 * Helpers that build queue performance loggers and add the env value that each such logger puts
 * into common event data.
 */
package com.talrabex.biz.playing.player.tea.performance.queue

import com.talrabex.common.arch.config.EnvironmentConfig
import com.talrabex.common.tea.logger.EventLogger
import org.json.JSONObject

fun QueuePerformanceEventContext.getLogger(): EventLogger {
    // Each call creates a new logger bound to this context.
    return QueuePerformanceLogger(this)
}

fun JSONObject.fillPerformanceTeaCommonData(): JSONObject {
    // apply changes this object in place and returns it, and put replaces any earlier env value.
    return this.apply {
        put(
            "env", EnvironmentConfig.getEnv().value
        )
    }
}
