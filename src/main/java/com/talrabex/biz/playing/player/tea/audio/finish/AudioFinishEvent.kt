/*
 * Carries the metrics of one audio_finish player event: queue type, bitrate, play durations split
 * by foreground and background, their ratios to the audio length, and how playback ended.
 */
package com.talrabex.biz.playing.player.tea.audio.finish

import com.talrabex.biz.playing.common.tea.BasePlayerEvent
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.arch.tea.AudioFinishStatus
import com.talrabex.common.player.quality.Quality

class AudioFinishEvent(
    val queueType: String?,
    var playBitrate: Int?,
    userSelectedQuality: AudioQuality?,
    trackQuality: Quality?,
) : BasePlayerEvent("audio_finish", userSelectedQuality, trackQuality) {
    // 播放时长
    var duration: Long = 0
    /**
     * Set from the duration service's groupDuration; its ratio goes in groupDurationPct.
     */
    var groupDuration: Long = 0
    // 在前台播放时长
    var foregroundDur: Long = 0
    // 在后台播放时长
    var backgroundDur: Long = 0
    // 播放时长占音频时长比
    var durationPct: Float = 0f
    // groupDuration 占音频时长比
    var groupDurationPct: Float = 0f

    // 播放结束状态
    var audioFinishStatus: AudioFinishStatus? = null
}
