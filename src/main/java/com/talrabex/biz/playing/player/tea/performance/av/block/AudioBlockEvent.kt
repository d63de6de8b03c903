/*
 * Holds one audio stall measurement: its length, a seeking flag stored as an Int, and how the
 * stall ended, plus optional codec and quality fields that start null.
 */
package com.talrabex.biz.playing.player.tea.performance.av.block

import com.talrabex.biz.playing.player.tea.performance.av.BaseAVPerformanceEvent
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.player.quality.Quality

class AudioBlockEvent(
    val blockDuration: Int,
    val isSeeking: Int,
    val blockFinishReason: BlockFinishReason
) : BaseAVPerformanceEvent(EVENT_NAME) {

    var codecFormat: String? = null

    var codecProfile: Int? = null

    var playQuality: Quality? = null

    var userSelectedQuality: AudioQuality? = null

    companion object {
        const val EVENT_NAME = "audio_block"
    }
}
