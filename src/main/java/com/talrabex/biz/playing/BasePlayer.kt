/*
 * Base class for players built from a BasePlaySource. At construction it copies the source's event
 * context and cached queue status, and the status can be replaced later.
 */
package com.talrabex.biz.playing

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.PlaySourceBuilder

abstract class BasePlayer constructor(playSource: BasePlaySource) : PlaySourceBuilder(playSource) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    val eventContext = playSource.eventContext

    private var queueStatus: CachedQueueStatus? = playSource.cachedQueueStatus

    val cachedQueueStatus: CachedQueueStatus?
        get() = queueStatus

    /**
     * Returns this so calls can be chained; only this player's own field changes, not the play
     * source.
     */
    fun setCachedQueueStatus(cachedQueueStatus: CachedQueueStatus): BasePlayer {
        val proxyResult = PatchProxy.proxy(arrayOf(cachedQueueStatus), this, quickRedirect, false, 6924)
        if (proxyResult.isSupported) return proxyResult.result as BasePlayer
        this.queueStatus = cachedQueueStatus
        return this
    }
}
