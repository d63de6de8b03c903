/*
 * Pairs a queue loop mode with whether the user chose it.
 */
package com.talrabex.biz.playing.queue.loop_mode

import com.talrabex.common.player.queue.mode.QueueLoopMode

class LoopModeState(
        val loopMode: QueueLoopMode,
        val isSetByUser: Boolean)
