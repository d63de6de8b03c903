/*
 * Sleep timer callbacks with no-op defaults; null is sent at finish or for a null total.
 */
package com.talrabex.common.player.media_player.ext.sleeptimer

interface SleepTimeListener {
    fun onRemainingTimeSet(time: Long?) {}

    fun onRemainingTimeTick(time: Long?) {}
}
