/*
 * Hands player services the current queue performance event context by asking the registered
 * PerformanceContextProvider extension; returns null when no provider is found.
 */
package com.talrabex.biz.playing.player.tea.performance.queue

import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.biz.playing.player.tea.performance.queue.provider.PerformanceContextProvider

open class QueuePerformanceContextService : PlayerServiceProvider() {

    fun getEventContext(): QueuePerformanceEventContext? {
        return getExtension(PerformanceContextProvider::class.java)?.getEventContext()
    }
}
