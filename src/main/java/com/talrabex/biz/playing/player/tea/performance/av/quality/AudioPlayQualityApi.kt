package com.talrabex.biz.playing.player.tea.performance.av.quality

import com.talrabex.common.service.base.api.ServiceLifecycle2

/**
 * Adds no members and only exposes the ServiceLifecycle2 contract.
 */
interface AudioPlayQualityApi : ServiceLifecycle2
