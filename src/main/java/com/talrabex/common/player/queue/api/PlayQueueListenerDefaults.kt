/*
 * Gives every PlayQueueListener event a body that can be called by name. Each function takes the
 * listener as an explicit first argument and ignores it and every other argument, so a call has no
 * effect and returns nothing.
 */
package com.talrabex.common.player.queue.api

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.mode.QueueLoopMode

/**
 * The default handling of [PlayQueueListener] events: each does nothing.
 */
object PlayQueueListenerDefaults {
    fun onQueueChangedDefault(listener: PlayQueueListener) {}

    /**
     * The previous source may be null and the new one may not; loading is passed through unread.
     */
    fun onPlaySourceChangedDefault(listener: PlayQueueListener, source: PlaySource?, newPlaySource: PlaySource, loading: Boolean) {}

    fun onPlaySourceLoadedDefault(listener: PlayQueueListener, playSource: PlaySource, transient: Boolean) {}

    fun onPlayableAddedDefault(listener: PlayQueueListener, playable: IPlayable?) {}

    /**
     * The replaced, inserted and removed defaults share one shape: two playables and a mode, any
     * of which may be null.
     */
    fun onPlayableReplacedDefault(listener: PlayQueueListener, playable: IPlayable?, other: IPlayable?, mode: AutoPlayMode?) {}

    fun onPlayableInsertedDefault(listener: PlayQueueListener, playable: IPlayable?, other: IPlayable?, mode: AutoPlayMode?) {}

    fun onPlayableRemovedDefault(listener: PlayQueueListener, playable: IPlayable?, other: IPlayable?, mode: AutoPlayMode?) {}

    fun onLoopModeChangedDefault(listener: PlayQueueListener, loopMode: QueueLoopMode, toast: Boolean) {}
}
