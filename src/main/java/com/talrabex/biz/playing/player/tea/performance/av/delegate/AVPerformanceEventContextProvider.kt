/*
 * Lets callers read the current performance record; the interface also extends ServiceLifecycle.
 */
package com.talrabex.biz.playing.player.tea.performance.av.delegate

import com.talrabex.biz.playing.player.tea.performance.av.AVPerformanceEventContext
import com.talrabex.common.service.base.api.ServiceLifecycle

interface AVPerformanceEventContextProvider : ServiceLifecycle {
    fun getPerformanceContext(): AVPerformanceEventContext?
}
