/*
 * Holds one process-wide loader-building lambda: setFactory replaces it, null clears it, and every
 * later createLoader call forwards the play source and optional isLoading predicate to whatever is
 * currently installed.
 */
package com.talrabex.common.player.queue.load.queue_loader

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader

object QueueLoaderFactory {
    private var factory: ((PlaySource, ((PlaySource) -> Boolean)?) -> QueueLoader?)? = null

    /**
     * 未设置 factory 或 factory 返回 null 时，使用 [EmptyQueueLoader]
     */
    fun createLoader(playSource: PlaySource, isLoading: ((PlaySource) -> Boolean)? = null): QueueLoader =
        factory?.invoke(playSource, isLoading) ?: EmptyQueueLoader(playSource)

    fun setFactory(factory: ((PlaySource, ((PlaySource) -> Boolean)?) -> QueueLoader?)?) {
        QueueLoaderFactory.factory = factory
    }
}
