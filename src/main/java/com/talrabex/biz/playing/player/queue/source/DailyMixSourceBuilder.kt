/*
 * Rebuilds a DailyMixSource from the state held by BasePlayer, so the source can be recreated with
 * the same event context and cached-queue setting.
 */
package com.talrabex.biz.playing.player.queue.source

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.BasePlayer
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.player.PlaySource

class DailyMixSourceBuilder : BasePlayer {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    constructor(playSource: DailyMixSource) : super(playSource) {}

    public override fun build(): PlaySource {
        val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12078)
        if (patchRet.isSupported) {
            return patchRet.result as PlaySource
        }
        // A null cachedQueueStatus falls back to the same default that DailyMixSource uses, which
        // reuses the cached queue if it is valid.
        return DailyMixSource(eventContext, cachedQueueStatus ?: CachedQueueStatus.USE_CACHED_QUEUE_IF_VALID)
    }

}
