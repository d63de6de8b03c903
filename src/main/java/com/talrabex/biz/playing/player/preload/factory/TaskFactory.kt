/*
 * The contract for building a download task from a playable and its preload settings. Null means
 * no task is needed, or the factory does not handle this input.
 */
package com.talrabex.biz.playing.player.preload.factory

import com.talrabex.biz.playing.player.preload.config.PreloadConfig
import com.talrabex.biz.playing.player.preload.config.PreloadTaskConfig
import com.talrabex.common.download.Downloadable
import com.talrabex.common.player.queue.api.IPlayable

internal interface TaskFactory {

    fun createTask(playable: IPlayable, config: PreloadConfig, taskConfig: PreloadTaskConfig): Downloadable?
}
