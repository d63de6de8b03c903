/*
 * Keeps the sleep-timer selector state in step with the player and forwards the user's choice to
 * it. Setting the scheduler registers a queue listener and schedules a first refresh on the
 * player. Each remaining-time tick or set event rebuilds the whole state in updateSelectData,
 * which publishes it through setEntity. Clicks schedule a call on the player with the chosen
 * seconds. dispose removes the listener before the base cleanup runs.
 */
package com.talrabex.biz.playing.play_page.timer.select.e2v

import com.talrabex.biz.playing.play_page.timer.select.data.SleepTimeItemType
import com.talrabex.biz.playing.play_page.timer.select.data.SleepTimeSelectState
import com.talrabex.biz.playing.play_page.timer.select.recycler_view.SelectItemListener
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.ui.e2v.EntityController
import com.talrabex.common.ui.e2v.Scheduler

internal class SleepTimeSelectPresenter : EntityController<SleepTimeSelectState>(), SelectItemListener {
    private val player: PlayerController = PlayerController
    /**
     * Kept in a field so that the same instance is both registered and later removed.
     */
    private val queueListener = QueueListener(this@SleepTimeSelectPresenter)
    override fun setScheduler(scheduler: Scheduler) {
        super.setScheduler(scheduler)
        player.setPlaybackListener(queueListener)
        observePlayer()
    }

    private fun observePlayer() {
        player.scheduleOnPlayer {
            updateSelectData()
        }
    }

    private fun updateSelectData() {
        val remainingTime = player.getRemainingSleepTime()
        val totalTime = player.getBufferedPosition()
        // A value with no matching choice falls back to CLOSE; for example, 700 seconds shows
        // CLOSE as selected.
        val currentSelectedTime = SleepTimeItemType.fromTimeS(totalTime) ?: SleepTimeItemType.CLOSE
        setEntity(SleepTimeSelectState(currentSelectedTime, SleepTimeItemType.values().toList(), remainingTime))
    }

    override fun onItemClick(type: SleepTimeItemType) {
        player.scheduleOnPlayer {
            // Passes the choice's seconds, which is null for CLOSE.
            it.setSeekTarget(type.timeS)
        }
    }


    override fun dispose() {
        player.removePlaybackListener(queueListener)
        super.dispose()
    }

    private class QueueListener(private val presenter: SleepTimeSelectPresenter) : PlayQueueObserver {
        override fun onRemainingTimeTick(time: Long?) {
            presenter.updateSelectData()
        }

        override fun onRemainingTimeSet(time: Long?) {
            presenter.updateSelectData()
        }
    }
}
