package com.talrabex.biz.playing.common.helper

import com.bytedance.services.apm.api.a_2
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.playconvert.getAudioEventContext
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.tea.Scene

/**
 * 检查 AudioEventContext 是否有效：非空、sceneName 不为空场景、groupId 非空。
 * 无效时上报异常。
 */
fun IPlayable.isEventContextValid(): Boolean {
    // Non-track playables are never checked and always count as valid.
    if (this !is TrackPlayable) return true
    val data = getAudioEventContext()
    // A null context is invalid because its groupId length falls back to 0.
    return if (data?.sceneName == Scene.None || (data?.groupId?.length ?: 0) <= 0) {
        a_2.a(IllegalArgumentException("audio event data is not valid, playable: $this, playSource: ${playSource}, audioEventData: $data"))
        false
    } else {
        true
    }
}

/**
 * 检查 playable 是否可以在队列中播放。
 *
 * @param existingQueue 现有队列 (可为 null)。
 * @param playSource (可选) 播放来源。
 * @return 始终返回 true。
 */
fun IPlayable.canPlayInQueue(existingQueue: List<IPlayable>?, playSource: PlaySource? = null): Boolean {
    // Accepts every playable regardless of queue contents or source.
    return true
}
