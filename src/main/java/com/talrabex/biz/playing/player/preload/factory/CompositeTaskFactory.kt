/*
 * Chains several factories: it asks each one in list order and returns the first non-null task.
 * Earlier factories win, and an empty list yields null.
 */
package com.talrabex.biz.playing.player.preload.factory

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.player.preload.config.PreloadConfig
import com.talrabex.biz.playing.player.preload.config.PreloadTaskConfig
import com.talrabex.common.download.Downloadable
import com.talrabex.common.player.queue.api.IPlayable

internal class CompositeTaskFactory(private val mFactories: List<TaskFactory>) : TaskFactory {

    override fun createTask(
        playable: IPlayable,
        config: PreloadConfig,
        taskConfig: PreloadTaskConfig
    ): Downloadable? {
        PatchProxy.proxy(arrayOf(playable, config, taskConfig), this, changeQuickRedirect, false, 11904).let { if (it.isSupported) return it.result as Downloadable? }
        for (factory in mFactories) {
            // Every factory receives the same arguments, and later factories are not called once
            // one returns a task.
            val task = factory.createTask(playable, config, taskConfig)
            if (task != null) {
                return task
            }
        }
        return null
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
