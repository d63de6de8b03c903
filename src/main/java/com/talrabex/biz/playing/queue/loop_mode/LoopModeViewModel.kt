package com.talrabex.biz.playing.queue.loop_mode

import com.talrabex.biz.playing.common.tea.PlayModeEvent
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.mode.QueueLoopMode
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger

/**
 * The queue sheet's loop-mode button: publishes the player's loop mode when attached and on each
 * change, and asks the player for the next mode on a tap. A change the user made is logged as
 * play_mode with the sheet's event context.
 */
class LoopModeViewModel : BaseViewModel() {
    val loopModeState = MainThreadLiveData<LoopModeState>()

    private var eventContext: EventContext? = null

    private val listener = object : PlayQueueObserver {
        override fun onLoopModeChanged(loopMode: QueueLoopMode, byUser: Boolean) {
            loopModeState.postValue(LoopModeState(loopMode, byUser))
            if (byUser) {
                val status = when (loopMode) {
                    QueueLoopMode.LIST -> PlayModeEvent.ModeStatus.LOOP
                    QueueLoopMode.SINGLE -> PlayModeEvent.ModeStatus.SINGLE
                    QueueLoopMode.SHUFFLE -> PlayModeEvent.ModeStatus.SHUFFLE
                }
                eventContext?.getLogger()?.log(PlayModeEvent(status))
            }
        }
    }

    fun attach(eventContext: EventContext?) {
        this.eventContext = eventContext
        PlayerController.setPlaybackListener(listener)
        PlayerController.scheduleOnPlayer { loopModeState.postValue(LoopModeState(it.getLoopMode(), false)) }
    }

    /** The player's reset switches its queue to the next loop mode. */
    fun resetPlayer() {
        PlayerController.scheduleOnPlayer { PlayerController.reset() }
    }

    override fun onCleared() {
        PlayerController.removePlaybackListener(listener)
        super.onCleared()
    }
}
