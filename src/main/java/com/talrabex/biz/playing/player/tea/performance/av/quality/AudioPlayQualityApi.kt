package com.talrabex.biz.playing.player.tea.performance.av.quality

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * Adds no members and only exposes the ServiceLifecycle contract.
 */
interface AudioPlayQualityApi : ServiceLifecycle
