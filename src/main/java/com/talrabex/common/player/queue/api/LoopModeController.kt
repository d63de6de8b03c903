/*
 * Declares how to read the queue's loop mode and how to switch it, with the switch returning a
 * mode.
 */
package com.talrabex.common.player.queue.api

import com.talrabex.common.player.queue.mode.QueueLoopMode

interface LoopModeController {
    fun getLoopMode(): QueueLoopMode
    fun switchLoopMode(loopMode: QueueLoopMode, v: Boolean): QueueLoopMode
}
