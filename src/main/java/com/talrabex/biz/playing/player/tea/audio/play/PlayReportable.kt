/*
 * A service lifecycle contract that reports whether the play event was logged.
 */
package com.talrabex.biz.playing.player.tea.audio.play

import com.talrabex.common.service.base.api.ServiceLifecycle

interface PlayReportable : ServiceLifecycle {
    fun isPlayEventReported() : Boolean
}
