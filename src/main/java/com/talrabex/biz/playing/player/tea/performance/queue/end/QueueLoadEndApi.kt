package com.talrabex.biz.playing.player.tea.performance.queue.end

import com.talrabex.common.service.base.api.ServiceLifecycle2

/**
 * Adds no members; implementers act only through ServiceLifecycle2 callbacks.
 */
interface QueueLoadEndApi : ServiceLifecycle2
