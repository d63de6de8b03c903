package com.talrabex.biz.playing.player.tea.performance.queue

import com.talrabex.common.tea.event.BaseEvent

/**
 * An event of the queue loading performance, logged through QueuePerformanceLogger.
 */
abstract class BaseQueuePerformanceEvent(eventName: String) : BaseEvent(eventName)
