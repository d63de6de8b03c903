/*
 * Lifecycle-bound sleep timer contract: start a countdown from a total, read total and remaining,
 * and attach a listener.
 */
package com.talrabex.common.player.media_player.ext.sleeptimer

import com.talrabex.common.service.base.api.ServiceLifecycle

interface SleepTimeTracker : ServiceLifecycle {
    abstract fun getRemainingTime(): Long?

    abstract fun getTotalTime(): Long?

    abstract fun setListener(listener: SleepTimeListener)

    abstract fun startSleepTimer(totalTime: Long?)
}
