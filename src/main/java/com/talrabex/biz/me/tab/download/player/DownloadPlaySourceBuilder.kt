/*
 * Rebuilds a DownloadPlaySource from the builder's current state.
 */
package com.talrabex.biz.me.tab.download.player

import com.talrabex.biz.playing.BasePlayer
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.player.PlaySource

class DownloadPlaySourceBuilder : BasePlayer {

  constructor(playSource: DownloadPlaySource): super(playSource)

  override fun build(): PlaySource {
    // A null cachedQueueStatus falls back to the constructor's default.
    return DownloadPlaySource(eventContext, getStartPlayableId(), getLoadedQueue(), cachedQueueStatus ?: CachedQueueStatus.DISABLE_CACHED_QUEUE)
  }
}
