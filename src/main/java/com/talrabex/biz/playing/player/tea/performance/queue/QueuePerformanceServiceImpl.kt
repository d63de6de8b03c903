/*
 * Sets up queue performance tracking for one bid. On create, it registers three modules with
 * ModuleLookup under that bid, keyed by interface: the context provider, the load-start tracker
 * and the load-end logger. The chained calls show that register returns an object that can be
 * registered on again.
 */
package com.talrabex.biz.playing.player.tea.performance.queue

import com.talrabex.biz.playing.player.tea.performance.queue.end.QueueLoadEndApi
import com.talrabex.biz.playing.player.tea.performance.queue.end.QueueLoadEndEventLogger
import com.talrabex.biz.playing.player.tea.performance.queue.provider.PerformanceContextProvider
import com.talrabex.biz.playing.player.tea.performance.queue.provider.QueuePerformanceContextProviderImpl
import com.talrabex.biz.playing.player.tea.performance.queue.start.QueueLoadStartInfo
import com.talrabex.biz.playing.player.tea.performance.queue.start.QueueLoadStartTracker
import com.talrabex.common.service.base.impl.BaseService
import com.talrabex.common.service.base.impl.ModuleLookup

class QueuePerformanceServiceImpl : BaseService(), QueuePerformanceService {

    override fun onCreate(bid: String) {
        // The qualifier selects BaseService's onCreate, so the base setup runs before any module
        // is registered.
        super<BaseService>.onCreate(bid)
        // Registers a fresh instance of each module under this bid. Every onCreate call builds new
        // instances, so no two bids get the same objects.
        ModuleLookup
            .register(bid, PerformanceContextProvider::class.java, QueuePerformanceContextProviderImpl())
            .register(bid, QueueLoadStartInfo::class.java, QueueLoadStartTracker())
            .register(bid, QueueLoadEndApi::class.java, QueueLoadEndEventLogger())
    }
}
