/*
 * Keeps a PlayQueueData entity in step with the player queue. Once a scheduler is set, it
 * registers a listener on PlayerController and schedules a first snapshot on the player. Each
 * queue callback then rebuilds the snapshot and publishes it through setEntity. dispose removes
 * that same listener before the base cleanup runs.
 */
package com.talrabex.biz.playing.queue.queue.transform

import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.queue.queue.data.PlayQueueData
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.ui.e2v.EntityController
import com.talrabex.common.ui.e2v.Scheduler

class QueuePresenter : EntityController<PlayQueueData>() {

    private val player = PlayerController

    /**
     * This is lazy so that setScheduler and dispose share one listener instance, and removal
     * targets the object that was registered.
     */
    private val lazyListener: Lazy<PlayerListener> = lazy { PlayerListener(this) }

    override fun setScheduler(scheduler: Scheduler) {
        super.setScheduler(scheduler)
        player.setPlaybackListener(getListener())
        // This gives an initial snapshot, so observers see the queue before any callback fires.
        player.scheduleOnPlayer {
            publishQueueState()
        }
    }

    /**
     * It reads every value in one player.run block and publishes a whole new snapshot rather than
     * a partial update.
     */
    private fun publishQueueState() {
        val state = player.run {
            val queuePlayables = getQueuePlayables()
            val index = getCurrentIndex()
            val loadState = getLoadState().toLoadState()
            val isPrepared = isPrepared()
            PlayQueueData(loadState, isPrepared, queuePlayables, index)
        }
        setEntity(state)
    }

    override fun dispose() {
        player.removePlaybackListener(getListener())
        super.dispose()
    }

    private fun getListener(): PlayerListener = lazyListener.value

    /**
     * Every callback ignores its arguments and republishes the full state.
     */
    private class PlayerListener(private val presenter: QueuePresenter) : PlayQueueObserver {

        override fun onPlayableAdded(playable: IPlayable?) {
            presenter.publishQueueState()
        }

        override fun reset() {
            presenter.publishQueueState()
        }

        override fun onSourceLoading(toBePlayed: Boolean, playSource: PlaySource) {
            presenter.publishQueueState()
        }

        override fun onQueueLoaded(toBePlayed: Boolean, playSource: PlaySource, queue: PlayableQueue) {
            presenter.publishQueueState()
        }

        override fun onQueueLoadFailed(toBePlayed: Boolean, playSource: PlaySource, error: Throwable) {
            presenter.publishQueueState()
        }

    }
}
