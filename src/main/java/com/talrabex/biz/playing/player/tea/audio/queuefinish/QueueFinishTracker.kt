/*
 * Reports queue_finish when a playable completes and the queue has no next item. onQueueLoaded
 * stamps the load time with elapsedRealtime, and the completion handler turns that stamp into the
 * event's duration. The listener is added to the player service in onCreate and removed in
 * onDestroy.
 */
package com.talrabex.biz.playing.player.tea.audio.queuefinish

import android.os.SystemClock
import com.talrabex.biz.playing.common.tea.QueueFinishEvent
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.common.arch.playconvert.getLogger
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue

/**
 * Reports queue_finish when the last playable of a queue completes with nothing after it: the
 * time since the queue was loaded, and the source it came from.
 */
class QueueFinishTracker : PlayerServiceProvider(), QueueFinishApi {
    /**
     * Null until a queue load has been seen, and then the event's duration is null too. It is
     * never cleared, so each finish measures from the latest load.
     */
    private var queueLoadedAt: Long? = null

    private val queueListener = object : PlayQueueObserver {
        override fun onQueueLoaded(isReuse: Boolean, source: PlaySource, queue: PlayableQueue) {
            queueLoadedAt = SystemClock.elapsedRealtime()
        }

        override fun onPlayableCompleted(playable: IPlayable, forceSwitchToOther: Boolean, hasNext: Boolean) {
            if (hasNext) return
            // For example, a load stamped at 10000 and a completion at 190000 give a duration of
            // 180000 ms.
            val duration = queueLoadedAt?.let { SystemClock.elapsedRealtime() - it }
            val event = QueueFinishEvent(duration).apply {
                fromGroupId = getPlayerService()?.getPlaySource()?.rawId
            }
            // The event goes through the completed playable's logger; if it has none, nothing is
            // sent.
            playable.getLogger()?.log(event)
        }
    }

    override fun onCreate(bid: String) {
        super<PlayerServiceProvider>.onCreate(bid)
        getPlayerService()?.addPlaybackListener(queueListener)
    }

    override fun onDestroy() {
        super<PlayerServiceProvider>.onDestroy()
        getPlayerService()?.removePlaybackListener(queueListener)
    }
}
