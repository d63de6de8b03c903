/*
 * Converts between a PlaySource with its playables and a RecentQueueEntity row. On write, the
 * source is stored as JSON in rawId together with its type, the derived queue id, the ordered
 * playable ids and a server timestamp. On read, the type is resolved to a PlaySource class and
 * rawId is deserialized into it. Type lookup handles daily_mix locally, then asks the Me, Explore
 * and Search services in that order, and reports any type none of them knows.
 */
package com.talrabex.biz.playing.common.repo.recent.db

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.biz.playing.player.queue.source.DailyMixSource
import com.talrabex.biz.search.SearchServiceHolder
import com.talrabex.common.arch.net.ServerTimeSynchronizer
import com.talrabex.common.arch.util.JsonUtil
import com.talrabex.common.arch.util.toJson
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.api.IPlayable

class RecentQueueMapper {

    /**
     * Returns null when type or rawId is missing or the type cannot be resolved.
     */
    fun toPlaySource(cachedPlaySource: RecentQueueEntity): PlaySource? {
        val type = cachedPlaySource.type ?: return null
        val rawId = cachedPlaySource.rawId ?: return null
        val playSourceClass = getPlaySourceClass(type) ?: return null
        return JsonUtil.fromJson(rawId, playSourceClass)
    }

    private fun getPlaySourceClass(type: String): Class<out PlaySource>? {
        return when (type) {
            "daily_mix" -> DailyMixSource::class.java
            else -> {
                // The first service that returns a non-null class wins, so the order matters if
                // two services claim the same type. An absent service is skipped.
                MeServiceHolder.getMeService()?.getPlaySourceClass(type)?.also {
                    return it
                }
                ExploreServiceHolder.getExploreService()?.getPlaySourceClass(type)?.also {
                    return it
                }
                SearchServiceHolder.getSearchService()?.getPlaySourceClass(type)?.also {
                    return it
                }
                ApmReporter.reportException(IllegalArgumentException("invalid queue type: $type"))
                null
            }
        }
    }

    fun toEntity(playSource: PlaySource, playableList: List<IPlayable>, playable: IPlayable?, shuffled: Boolean, extra: String?): RecentQueueEntity {
        return RecentQueueEntity().apply {
            type = playSource.type
            name = playSource.getQueueId()
            rawId = playSource.toJson()
            // Playables without an id are stored as empty strings, so list positions stay aligned
            // with playableList.
            playableIds = playableList.map { it.playableId.orEmpty() }
            // Stays null when no current playable is given.
            currentPlayableId = playable?.playableId
            this.shuffled = shuffled
            this.extra = extra
            updateTime = ServerTimeSynchronizer.serverTime
        }
    }
}
