/*
 * Cycles the queue loop mode and reads the stored mode from the LoopModeSyncPlugin in
 * UserPluginStore. It falls back to QueueLoopMode.getDefault() when there is no plugin or no
 * stored mode.
 */
package com.talrabex.biz.playing.player.queueloop

import com.talrabex.biz.playing.player.repo.LoopModeSyncPlugin
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.player.queue.api.LoopModeController as LoopModeControllerApi
import com.talrabex.common.player.queue.mode.QueueLoopMode

class LoopModeController : LoopModeControllerApi {
    /**
     * A getter, so the plugin is looked up again on every access.
     */
    private val playerRepo: LoopModeSyncPlugin? get() =
        UserPluginStore.getPlugin(LoopModeSyncPlugin::class.java)

    override fun switchLoopMode(
        currentQueueLoopMode: QueueLoopMode,
        shouldLoopShuffleMode: Boolean
    ): QueueLoopMode {
        return when (currentQueueLoopMode) {
            // 列表循环变成单曲循环
            QueueLoopMode.LIST -> QueueLoopMode.SINGLE
            // 随机播放变成列表循环
            QueueLoopMode.SHUFFLE -> QueueLoopMode.LIST
            // 单曲循环变成随机播放或列表循环
            QueueLoopMode.SINGLE -> {
                // With the flag set, the cycle is LIST, SINGLE, SHUFFLE, LIST; without it, SINGLE
                // returns to LIST.
                if (shouldLoopShuffleMode) {
                    QueueLoopMode.SHUFFLE
                } else {
                    QueueLoopMode.LIST
                }
            }
        }
    }

    override fun getLoopMode(): QueueLoopMode {
        return playerRepo?.getQueueLoopMode() ?: QueueLoopMode.getDefault()
    }
}
