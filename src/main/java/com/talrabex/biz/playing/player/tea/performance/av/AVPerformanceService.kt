package com.talrabex.biz.playing.player.tea.performance.av

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * This is a marker interface, and its lifecycle callbacks come from ServiceLifecycle.
 */
interface AVPerformanceService : ServiceLifecycle
