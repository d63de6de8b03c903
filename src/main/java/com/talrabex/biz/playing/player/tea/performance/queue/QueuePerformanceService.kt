/*
 * Names the queue performance service type, which adds nothing beyond ServiceLifecycle.
 */
package com.talrabex.biz.playing.player.tea.performance.queue

import com.talrabex.common.service.base.api.ServiceLifecycle

interface QueuePerformanceService : ServiceLifecycle
