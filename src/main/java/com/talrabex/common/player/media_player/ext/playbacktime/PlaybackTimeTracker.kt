/*
 * Lifecycle-bound contract for tracking playback time: start and stop polling, reset or refresh
 * the baseline, and attach one listener.
 */
package com.talrabex.common.player.media_player.ext.playbacktime

import com.talrabex.common.service.base.api.ServiceLifecycle

interface PlaybackTimeTracker : ServiceLifecycle {
    abstract fun reset()

    abstract fun refresh()

    abstract fun setListener(listener: PlaybackTimeListener)

    abstract fun start()

    abstract fun stop()
}
