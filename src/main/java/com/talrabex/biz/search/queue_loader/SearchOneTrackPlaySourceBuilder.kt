/*
 * Rebuilds a SearchOneTrackPlaySource from an existing one. It keeps the original track and takes
 * the event context, loaded queue and cache status from the inherited BasePlayer state.
 */
package com.talrabex.biz.search.queue_loader

import com.talrabex.biz.playing.BasePlayer
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.player.PlaySource

/**
 * 搜索单曲播放队列的 PlaySourceBuilder.
 *
 * 原样复用 track + eventContext + 已加载队列 + cachedQueueStatus 重建播放源.
 */
internal class SearchOneTrackPlaySourceBuilder(playSource: SearchOneTrackPlaySource) : BasePlayer(playSource) {

  private val track: Track? = playSource.track

  override fun build(): PlaySource {
    // A null inherited cache status falls back to disabled, which matches the source's own
    // default.
    return SearchOneTrackPlaySource(
      track = track,
      context = eventContext,
      queueLoader = getLoadedQueue(),
      cachedQueueStatus = cachedQueueStatus ?: CachedQueueStatus.DISABLE_CACHED_QUEUE,
    )
  }
}
