/*
 * Holds the data for one "audio_play" event: the queue type, a background flag, and two quality
 * values passed to BasePlayerEvent. An optional play action type can be set after construction.
 */
package com.talrabex.biz.playing.player.tea.audio.play

import com.talrabex.biz.playing.common.tea.BasePlayerEvent
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.arch.tea.PlayAction
import com.talrabex.common.player.quality.Quality

class AudioPlayEvent(
    val queueType: String?,
    val isBackground: Int,
    userSelectedQuality: AudioQuality?,
    trackQuality: Quality?
) : BasePlayerEvent("audio_play", userSelectedQuality, trackQuality) {
    var playActionType: PlayAction? = null
}
