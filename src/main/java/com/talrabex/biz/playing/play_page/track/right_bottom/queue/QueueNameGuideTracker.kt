/*
 * Reports when the recent_queue guide appears and how it was dismissed, through the playable's
 * event logger. The logger is looked up once, at construction. If it is missing, both methods do
 * nothing.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.queue

import com.talrabex.biz.playing.play_page.navigation.getNavigatorContext
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.tea.event.toast.ToastConfirmEvent
import com.talrabex.common.arch.tea.event.toast.ToastShowEvent
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.tea.logger.EventLogger
import com.talrabex.common.tea.logger.getLogger

class QueueNameGuideTracker(playable: IPlayable, hostFragment: BaseFragment) {

    private val eventDispatcher: EventLogger? =
        (playable.getNavigatorContext(hostFragment))?.getLogger()

    fun showQueueToast() {
        val event = ToastShowEvent("recent_queue")
        eventDispatcher?.logEvent(event)
    }

    fun sendConfirmEvent(choice: String) {
        val event = ToastConfirmEvent("recent_queue", choice)
        // choice is logged unchanged, for example confirm or auto_cancel.
        eventDispatcher?.logEvent(event)
    }
}
