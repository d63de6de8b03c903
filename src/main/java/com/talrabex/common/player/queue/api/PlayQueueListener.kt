/*
 * A callback set for queue changes: additions, insertions, replacements, removals, play-source
 * switches and loads, and loop-mode changes. Every method has an empty default, so a listener
 * overrides only the events it needs.
 */
package com.talrabex.common.player.queue.api

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.mode.QueueLoopMode

interface PlayQueueListener {

    fun onQueueChanged() {
    }

    fun onPlayableAdded(playable: IPlayable?) {
    }

    fun onPlayableReplaced(playable: IPlayable?, error: IPlayable?, mode: AutoPlayMode?) {
    }

    fun onPlaySourceChanged(source: PlaySource?, newPlaySource: PlaySource, loading: Boolean) {
    }

    fun onPlaySourceLoaded(playSource: PlaySource, transient: Boolean) {
    }

    fun onLoopModeChanged(loopMode: QueueLoopMode, nextIndex: Boolean) {
    }

    fun onPlayableInserted(playable: IPlayable?, error: IPlayable?, mode: AutoPlayMode?) {
    }

    fun onPlayableRemoved(playable: IPlayable?, error: IPlayable?, mode: AutoPlayMode?) {
    }
}
