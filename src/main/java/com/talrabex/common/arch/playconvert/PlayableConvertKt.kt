/*
 * Converts Track entities and pages into TrackPlayable objects and wraps playables in a
 * PlayableQueue for the player. Track conversions tag each playable with a request id and type.
 * The queue builders first copy an optional EventContext onto every playable through
 * fillAudioEventContext. Every queue path ends in createPlayableQueue, which passes the list,
 * hasMore, cursor and data source unchanged to the PlayableQueue constructor.
 */
package com.talrabex.common.arch.playconvert

import com.bytedance.services.apm.api.a_2
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.toPageData
import com.talrabex.common.arch.load.toPlayerDataSource
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.tea.EventContext

fun Track.toPlayable(requestId: String, requestType: String): TrackPlayable {
    // fillRequestInfo runs before the playable is returned, so callers always get a tagged
    // playable.
    return TrackPlayable(this).also { it.fillRequestInfo(requestId, requestType) }
}

fun TrackPlayable.toPlayableQueue(
    eventContext: EventContext?,
    hasMore: Boolean,
    cursor: String?,
    dataSource: PlayerDataSource
): PlayableQueue {
    if (eventContext == null) a_2.a("eventContext 为空")
    // With a null eventContext the playable keeps whatever context it already had.
    eventContext?.let { fillAudioEventContext(it) }
    return listOf(this).createPlayableQueue(hasMore, cursor, dataSource)
}

fun List<Track>.toPlayableList(requestId: String, requestType: String): List<TrackPlayable> {
    return map { it.toPlayable(requestId, requestType) }
}

fun List<Track>.toPlayableList(requestType: String): List<TrackPlayable> {
    // A track with no request id of its own gets an empty string instead of null.
    return map { it.toPlayable(it.requestId() ?: "", requestType) }
}

fun PageData<Track>.toPlayableData(requestType: String): PageData<TrackPlayable> {
    // The total, hasMore, cursor and dataSource values are kept, so the converted page can still
    // be paged.
    return items.map { it.toPlayable(it.requestId() ?: "", requestType) }.toPageData(total, hasMore, cursor, dataSource)
}

fun <T : IPlayable> PageData<T>.toPlayableQueue(eventContext: EventContext?): PlayableQueue {
    eventContext?.let { items.fillAudioEventContext(it) }
    // The page's dataSource is converted here, while the other overloads take a PlayerDataSource
    // directly.
    return items.createPlayableQueue(hasMore, cursor, dataSource.toPlayerDataSource())
}

fun List<IPlayable>.toPlayableQueue(
    eventContext: EventContext?,
    hasMore: Boolean = false,
    cursor: String? = null,
    dataSource: PlayerDataSource
): PlayableQueue {
    eventContext?.let { fillAudioEventContext(it) }
    return createPlayableQueue(hasMore, cursor, dataSource)
}

// 构造PlayableQueue的参数均默认使用上述方法传入
private fun List<IPlayable>.createPlayableQueue(
    hasMore: Boolean,
    cursor: String?,
    dataSource: PlayerDataSource
): PlayableQueue {
    return PlayableQueue(this, hasMore, cursor, dataSource)
}
