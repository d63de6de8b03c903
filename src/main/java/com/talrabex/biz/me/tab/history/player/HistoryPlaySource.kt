/*
 * Describes history playback as a play source. The constructor fixes both the type and the id to
 * "history" and the title to the localized history tab string. Callers supply the event context,
 * start id, preloaded queue and cache status. HistoryPlaySourceBuilder recreates the source from
 * those values. The source allows local shuffling and is not a recommendation queue.
 */
package com.talrabex.biz.me.tab.history.player

import com.talrabex.biz.me.R
import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.tea.EventContext
import com.talrabex.common.util.ext.getString

/**
 * Play source backed by the user's play history.
 */
class HistoryPlaySource(
    eventContext: EventContext,
    rawId: String? = null,
    loadedQueue: PlayableQueue? = null,
    cachedQueueStatus: CachedQueueStatus = CachedQueueStatus.DISABLE_CACHED_QUEUE
) : BasePlaySource(
    "history",
    "history",
    getString(R.string.me_tab_title_history),
    loadedQueue,
    null,
    rawId,
    eventContext = eventContext,
    cachedQueueStatus = cachedQueueStatus) {

    /**
     * Passes this instance to the builder, so a copy can be rebuilt from its current state.
     */
    override fun getPlaySourceBuilder(): HistoryPlaySourceBuilder {
        return HistoryPlaySourceBuilder(this)
    }

    override fun canLocalShuffle(): Boolean {
        return true
    }

    override fun isRecommendQueue(): Boolean = false
}
