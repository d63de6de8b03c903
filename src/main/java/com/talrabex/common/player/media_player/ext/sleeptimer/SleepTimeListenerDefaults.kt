package com.talrabex.common.player.media_player.ext.sleeptimer

/**
 * The default handling of [SleepTimeListener] events: each does nothing.
 */
object SleepTimeListenerDefaults {
    fun onRemainingTimeSet(listener: SleepTimeListener, time: Long?) {}

    fun onRemainingTimeTick(listener: SleepTimeListener, time: Long?) {}
}
