package com.talrabex.biz.playing.player.tea.performance.av.failed

import com.talrabex.common.service.base.api.ServiceLifecycle2

/**
 * Marker service type: adds no members beyond BaseService.
 */
interface AudioPlayFailedService : ServiceLifecycle2
