/*
 * Builds a playable loader for a bid, given its queue loader context.
 */
package com.talrabex.common.player.queue.load.queue_loader.api.loader

import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader

interface LoaderFactory {
    fun createLoader(bid: String, playContext: QueueLoader): PlayableLoader
}
