package com.talrabex.biz.playing.player.tea.performance.queue.end

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * Adds no members; implementers act only through ServiceLifecycle callbacks.
 */
interface QueueLoadEndApi : ServiceLifecycle
