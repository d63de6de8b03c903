package com.talrabex.biz.playing.player.tea.performance.queue.start

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * The start of the queue load in flight, for the queue_load_end event: whether it is the player's
 * first load, its request id on this device, and when it started (wall clock, ms).
 */
interface QueueLoadStartInfo : ServiceLifecycle {
    fun isFirstLoad(): Boolean

    fun getLocalUniqueRequestId(): String?

    fun getLoadStartTime(): Long?
}
