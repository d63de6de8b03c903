/*
 * Keeps the latest queue performance context for one player. On create, it registers a queue
 * observer through the player service. Each source change builds a new context from the play
 * source and stores it, and getEventContext returns that stored context. Before the first change,
 * or when no player service is found, the context stays null. onDestroy removes the observer.
 */
package com.talrabex.biz.playing.player.tea.performance.queue.provider

import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.biz.playing.player.tea.performance.queue.QueuePerformanceEventContext
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.tea.Scene

class QueuePerformanceContextProviderImpl : PlayerServiceProvider(), PerformanceContextProvider {
    /**
     * Each source change swaps in a new object, so contexts returned earlier are not updated.
     */
    private var currentEventContext: QueuePerformanceEventContext? = null

    private val playSourceListener = object : PlayQueueObserver {
        // Rebuild the performance context whenever the queue's play source changes.
        override fun onSourceChanged(playSource: PlaySource, isSameSource: Boolean) {
            // The context is rebuilt even when isSameSource is true.
            refreshEventContext(playSource)
        }
    }

    override fun getEventContext(): QueuePerformanceEventContext? = currentEventContext

    override fun onCreate(bid: String) {
        super<PlayerServiceProvider>.onCreate(bid)
        getPlayerService()?.addPlaybackListener(playSourceListener)
    }

    private fun refreshEventContext(playSource: PlaySource) {
        currentEventContext = createEventContext(playSource)
    }

    private fun createEventContext(playSource: PlaySource): QueuePerformanceEventContext {
        // A source that is not a BasePlaySource still gets a context, but its queueType and
        // fromPage stay null.
        val basePlaySource = playSource as? BasePlaySource
        val eventContext = basePlaySource?.eventContext
        return QueuePerformanceEventContext().apply {
            // rawId is read from every source, whether it is a BasePlaySource or not.
            queueId = playSource.rawId
            queueType = basePlaySource?.queueType
            fromPage = eventContext?.page
            // If there is no event context or no scene name, the default scene is used. For
            // example, a plain PlaySource always gets Scene.getDefault().
            sceneName = eventContext?.sceneName ?: Scene.getDefault()
        }
    }

    override fun onDestroy() {
        // Removes the same listener instance that onCreate added, so it receives no further source
        // changes.
        getPlayerService()?.removePlaybackListener(playSourceListener)
        super<PlayerServiceProvider>.onDestroy()
    }

}
