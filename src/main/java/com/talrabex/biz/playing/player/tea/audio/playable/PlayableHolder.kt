/*
 * Service interface exposing the tracked current playable, null when none is known.
 */
package com.talrabex.biz.playing.player.tea.audio.playable

import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.service.base.api.ServiceLifecycle

interface PlayableHolder : ServiceLifecycle {
    fun getPlayable(): IPlayable?
}
