/*
 * Describes playback started from the download tab. Both identifiers are "download" and the title
 * comes from a string resource. Local shuffle is allowed, and the queue is not treated as a
 * recommendation queue.
 */
package com.talrabex.biz.me.tab.download.player

import com.talrabex.biz.me.R
import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.tea.EventContext
import com.talrabex.common.util.ext.getString

class DownloadPlaySource : BasePlaySource {

  constructor(
    context: EventContext?,
    startPlayableId: String? = null,
    playableQueue: PlayableQueue? = null,
    cachedQueueStatus: CachedQueueStatus = CachedQueueStatus.DISABLE_CACHED_QUEUE
  ) : super("download", "download", getString(R.string.me_tab_title_download), playableQueue, null, startPlayableId, eventContext = context, cachedQueueStatus = cachedQueueStatus)

  /**
   * The builder wraps this instance so its state can be rebuilt into a new source.
   */
  override fun getPlaySourceBuilder(): DownloadPlaySourceBuilder {
    return DownloadPlaySourceBuilder(this)
  }

  override fun canLocalShuffle(): Boolean {
    return true
  }

  override fun isRecommendQueue(): Boolean {
    return false
  }
}
