/*
 * Rebuilds a RadioPlaySource that keeps the original radio and takes the event context and
 * cached-queue status from BasePlayer; a null status falls back to DISABLE_CACHED_QUEUE.
 */
package com.talrabex.biz.explore.radio

import com.talrabex.biz.playing.BasePlayer
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.arch.db.entity.Radio
import com.talrabex.common.player.PlaySource

class RadioPlaySourceBuilder(playSource: RadioPlaySource) : BasePlayer(playSource) {

    private var radio: Radio? = playSource.radio

    override fun build(): PlaySource {
        return RadioPlaySource(radio, eventContext, cachedQueueStatus ?: CachedQueueStatus.DISABLE_CACHED_QUEUE)
    }
}
