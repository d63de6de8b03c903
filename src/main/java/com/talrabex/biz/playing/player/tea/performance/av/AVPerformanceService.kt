package com.talrabex.biz.playing.player.tea.performance.av

import com.talrabex.common.service.base.api.ServiceLifecycle2

/**
 * This is a marker interface, and its lifecycle callbacks come from ServiceLifecycle2.
 */
interface AVPerformanceService : ServiceLifecycle2
