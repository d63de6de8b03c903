/*
 * Rebuilds a ChartPlaySource from an existing one, keeping its loaded tracks, start item and cache
 * status.
 */
package com.talrabex.biz.explore.chart.player

import com.talrabex.biz.playing.BasePlayer
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.PlaySource

class ChartPlaySourceBuilder(playSource: ChartPlaySource) :
    BasePlayer(playSource) {
    override fun build(): PlaySource {
        // Non-track playables are dropped from the rebuilt track list, and a null cache status
        // falls back to DISABLE_CACHED_QUEUE.
        return ChartPlaySource(
            rawId,
            name,
            eventContext,
            getLoadedQueue()?.playableList?.mapNotNull { (it as? TrackPlayable)?.track },
            getStartPlayableId(),
            cachedQueueStatus ?: CachedQueueStatus.DISABLE_CACHED_QUEUE
        )
    }

}
