/*
 * Holds per-player settings; the bid default calls ServiceContext.bidProvider for each new
 * instance, and the three feature flags default to true.
 */
package com.talrabex.biz.playing.player.bach

import com.talrabex.common.service.base.context.ServiceContext

data class BachPlayerConfig(
    val bid: String = ServiceContext.bidProvider.invoke(),
    val sleepTimerControllerEnable: Boolean = true,
    val finalPlaybackStateEnable: Boolean = true,
    val playbackTimeEnable: Boolean = true,
)
