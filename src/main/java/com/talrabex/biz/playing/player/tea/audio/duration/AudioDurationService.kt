/*
 * Contract for computing play time up to a timestamp and for reading or clearing per-playable
 * totals.
 */
package com.talrabex.biz.playing.player.tea.audio.duration

import com.talrabex.common.service.base.api.ServiceLifecycle

interface AudioDurationService : ServiceLifecycle {
    fun computeDuration(timestamp: Long): AudioPlayDuration?
    fun getDuration(playableId: String?): AudioPlayDuration?
    fun removeDuration(playableId: String?)
}
