/*
 * Turns the state a BasePlayer holds for a history source back into a new HistoryPlaySource.
 */
package com.talrabex.biz.me.tab.history.player

import com.talrabex.biz.playing.BasePlayer
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.tea.EventContext
import com.talrabex.common.player.PlaySource

/**
 * Rebuilds a [HistoryPlaySource] from the state held by the builder.
 */
class HistoryPlaySourceBuilder(playSource: HistoryPlaySource) : BasePlayer(playSource) {

    /**
     * A missing event context becomes a fresh EventContext, and a missing cache status falls back
     * to DISABLE_CACHED_QUEUE, which matches the constructor default.
     */
    override fun build(): PlaySource {
        return HistoryPlaySource(
            eventContext ?: EventContext(),
            getStartPlayableId(),
            getLoadedQueue(),
            cachedQueueStatus ?: CachedQueueStatus.DISABLE_CACHED_QUEUE
        )
    }
}
