/*
 * Immutable pair of the current loop mode and the playable it applies to.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.queue

import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.queue.mode.QueueLoopMode

class QueueLoopState(val loopMode: QueueLoopMode, val trackPlayable: TrackPlayable)
