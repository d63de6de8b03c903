/*
 * Factory that wraps the given QueueLoader in a CachedPlayableQueueLoader for the given bid,
 * returning a new instance on each call.
 */
package com.talrabex.biz.playing.player.queue.load.loader.cached

import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader
import com.talrabex.common.player.queue.load.queue_loader.api.loader.LoaderFactory
import com.talrabex.common.player.queue.load.queue_loader.api.loader.PlayableLoader

class CachedQueueLoaderFactory : LoaderFactory {
    override fun createLoader(bid: String, originPlayableQueueLoader: QueueLoader): PlayableLoader {
        return CachedPlayableQueueLoader(bid, originPlayableQueueLoader)
    }
}
