/*
 * A media processor contract with three calls: prepare takes a playable and a logger, load takes a
 * cache-info lookup keyed by string and a reporter, and release takes nothing.
 */
package com.talrabex.common.player.media_player.processor.callback

import com.talrabex.common.player.queue.api.IPlayable
import com.ss.ttvideoengine.DataLoaderHelper
import io.reactivex.Scheduler

interface MediaProcessor {

    fun release()

    fun prepare(playable: IPlayable, logger: ProcessorLogger)

    fun load(
        playable: IPlayable,
        force: Boolean,
        observer: Scheduler?,
        infoProvider: (String) -> DataLoaderHelper.DataLoaderCacheInfo?,
        reporter: ProcessorReporter
    )
}
