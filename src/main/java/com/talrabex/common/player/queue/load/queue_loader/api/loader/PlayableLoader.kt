package com.talrabex.common.player.queue.load.queue_loader.api.loader

import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue

import io.reactivex.Observable as q

interface PlayableLoader {
    /**
     * Nullable, so callers must handle having no playable.
     */
    fun getPlayable(): IPlayable?
    fun load(playbackByUser: Boolean, currentBid: String, bid: Any): q<PlayableQueue>
}
