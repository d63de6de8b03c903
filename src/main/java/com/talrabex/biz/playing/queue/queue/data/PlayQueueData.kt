/*
 * Snapshot of the player queue (load state, a flag, playable list and current index) built by
 * QueuePresenter on each change.
 */
package com.talrabex.biz.playing.queue.queue.data

import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.player.queue.api.IPlayable

class PlayQueueData constructor(
    val loadState: LoadState,
    val isLooping: Boolean,
    val realPlayQueue: List<IPlayable>,
    val currentIndex: Int
)
