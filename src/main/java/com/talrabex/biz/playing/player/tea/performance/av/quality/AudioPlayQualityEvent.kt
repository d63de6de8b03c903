/*
 * Holds one audio playback quality measurement that is logged as an "audio_play_quality"
 * performance event. Only firstFrameDuration is set at construction. The other fields stay null
 * unless a caller assigns them.
 */
package com.talrabex.biz.playing.player.tea.performance.av.quality

import com.talrabex.biz.playing.common.repo.player.PlayerInfoStatus
import com.talrabex.biz.playing.player.tea.performance.av.BaseAVPerformanceEvent
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.player.cache.AVCacheType
import com.talrabex.common.player.quality.Quality

/**
 * The tracker passes the milliseconds between the latest buffer START and the playable's stop as
 * firstFrameDuration.
 */
class AudioPlayQualityEvent(
        val firstFrameDuration: Int,
) : BaseAVPerformanceEvent("audio_play_quality") {

    /**
     * 播放的media的时长
     */
    var audioDuration: Int? = null

    /**
     * 播放的质量
     */
    var playQuality: Quality? = null

    /**
     * 用户选择的音质
     */
    var userSelectedQuality: AudioQuality? = null

    /**
     * 是否是音质降级产生的播放
     */
    var isVidDegradePlay: Int? = null

    /**
     * 播放格式
     */
    var codecFormat: String? = null

    /**
     * Codec的规格
     */
    var codecProfile: Int? = null

    /**
     * 数据源缓存类型
     */
    var cacheType: AVCacheType? = null

    /**
     * 播放器信息状态
     */
    var playerInfoStatus: PlayerInfoStatus? = null

}
