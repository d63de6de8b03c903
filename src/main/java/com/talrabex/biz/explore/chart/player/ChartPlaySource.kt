/*
 * Describes a chart as something that can be played, and passes the type "chart", id, name, event
 * context and cache status to BasePlaySource. When tracks are given, they become a preloaded queue
 * tagged as coming from memory. When tracks is null, the base receives no queue.
 */
package com.talrabex.biz.explore.chart.player

import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.playconvert.toPlayableList
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.tea.EventContext

/**
 * Chart播放源
 * @param rawId 榜单id
 * @param name 榜单名称
 * @param eventContext event上下文
 */
class ChartPlaySource(
    rawId: String,
    name: String,
    eventContext: EventContext?,
    tracks: List<Track>?,
    startPlayableId: String? = null,
    cachedQueueStatus: CachedQueueStatus = CachedQueueStatus.DISABLE_CACHED_QUEUE
) :  BasePlaySource(
    "chart",
    rawId,
    name,
    tracks?.toPlayableList(ContentSource.origin)?.toPlayableQueue(
        eventContext,
        dataSource = PlayerDataSource.MEMORY
    ),
    null,
    startPlayableId,
    null,
    null,
    eventContext,
    cachedQueueStatus
) {
    /**
     * The builder copies this source's fields so that build() can create a new ChartPlaySource
     * from whatever queue has been loaded.
     */
    override fun getPlaySourceBuilder(): ChartPlaySourceBuilder = ChartPlaySourceBuilder(this)

    override fun canLocalShuffle() = true

    override fun isRecommendQueue(): Boolean = false
}
