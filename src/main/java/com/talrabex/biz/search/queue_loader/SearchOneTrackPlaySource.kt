/*
 * Play source for one search-result track. The track's id becomes the raw id, or an empty string
 * when the track or its id is null, and rebuilding goes through SearchOneTrackPlaySourceBuilder.
 */
package com.talrabex.biz.search.queue_loader

import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.tea.EventContext

/**
 * 搜索结果单曲播放源.
 *
 * rawId = trackId. 有 [track] 时本地构建队列; track 为 null 时通过 PlayingService 按 rawId 拉取.
 */
internal class SearchOneTrackPlaySource(
  val track: Track?,
  context: EventContext?,
  queueLoader: PlayableQueue?,
  /** 缓存队列状态, 默认不启用. */
  cachedQueueStatus: CachedQueueStatus = CachedQueueStatus.DISABLE_CACHED_QUEUE,
) : BasePlaySource(
  "search_one_track",
  track?.id ?: "",
  SearchQueueName.getQueueName(),
  queueLoader,
  null,
  track?.id,
  0,
  null,
  context,
  cachedQueueStatus,
) {

  override fun getPlaySourceBuilder() = SearchOneTrackPlaySourceBuilder(this)

  /**
   * The name is read again on each call, so the title follows the current personalization setting
   * even after construction.
   */
  override fun getPlayPageTitle(): String = SearchQueueName.getQueueName()

  override fun isRecommendQueue(): Boolean = true

  /**
   * Reports itself as a recommend queue and turns off local shuffling.
   */
  override fun canLocalShuffle(): Boolean = false
}
