/*
 * Contract for a lifecycle-bound module that returns the current queue performance context, or
 * null before one exists.
 */
package com.talrabex.biz.playing.player.tea.performance.queue.provider

import com.talrabex.biz.playing.player.tea.performance.queue.QueuePerformanceEventContext
import com.talrabex.common.service.base.api.ServiceLifecycle

interface PerformanceContextProvider : ServiceLifecycle {
    fun getEventContext(): QueuePerformanceEventContext?
}
