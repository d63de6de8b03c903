/*
 * Converts between IPlayable objects and RecentPlayableEntity rows by storing the playable as JSON
 * in extra next to a type tag. Only TrackPlayable is mapped, under the tag "track". Any other type
 * is reported through ApmReporter and gives a null tag on write or a null result on read.
 */
package com.talrabex.biz.playing.common.repo.recent.db

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.util.JsonUtil
import com.talrabex.common.arch.util.toJson
import com.talrabex.common.player.queue.api.IPlayable

class RecentPlayableMapper {
    fun toPlayable(cachedPlayable: RecentPlayableEntity): IPlayable? {
        // A missing tag, an unknown tag or a missing extra returns null, so callers must be ready
        // to drop such rows.
        val playableClass = getPlayableClass(cachedPlayable.playableType ?: return null) ?: return null
        val extra = cachedPlayable.extra ?: return null
        return JsonUtil.fromJson(extra, playableClass)
    }

    fun toEntity(playableQueueId: String, playable: IPlayable): RecentPlayableEntity {
        return RecentPlayableEntity().apply {
            // playableId is non-null in the entity, so a null id is stored as an empty string.
            this.playableId = playable.playableId.orEmpty()
            this.queueId = playableQueueId
            // An unsupported playable still yields an entity, but with a null playableType, which
            // toPlayable cannot read back.
            this.playableType = getPlayableType(playable)
            this.extra = playable.toJson()
        }
    }

    private fun getPlayableType(playable: IPlayable): String? {
        return when (playable) {
            is TrackPlayable -> {
                "track"
            }
            else -> {
                ApmReporter.reportException(IllegalArgumentException("invalid type: $playable"))
                null
            }
        }
    }

    private fun getPlayableClass(type: String): Class<out IPlayable>? {
        return when (type) {
            "track" -> {
                TrackPlayable::class.java
            }
            else -> {
                ApmReporter.reportException(IllegalArgumentException("invalid type: $type"))
                null
            }
        }
    }

    companion object
}
