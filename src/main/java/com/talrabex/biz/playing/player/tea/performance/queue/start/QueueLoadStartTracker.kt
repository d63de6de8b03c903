/*
 * Records the start of each queue load for readers of QueueLoadStartInfo. Each onSourceLoading
 * bumps a counter, draws a fresh random UUID as the request id and stamps wall-clock milliseconds.
 * The getters return the latest values, or null before any load.
 */
package com.talrabex.biz.playing.player.tea.performance.queue.start

import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.api.PlayQueueObserver
import java.util.UUID

/**
 * Notes each queue load as it starts: a new request id and start time, and how many loads the
 * player has started.
 */
class QueueLoadStartTracker : PlayerServiceProvider(), QueueLoadStartInfo {
    private var loadCount = 0
    private var requestId: String? = null
    private var startTime: Long? = null

    private val queueListener = object : PlayQueueObserver {
        override fun onSourceLoading(isReuse: Boolean, source: PlaySource) {
            loadCount++
            requestId = UUID.randomUUID().toString()
            startTime = System.currentTimeMillis()
        }
    }

    /**
     * True only while exactly one load has started: 0 before any load, and 2 or more after later
     * loads, both give false.
     */
    override fun isFirstLoad(): Boolean = loadCount == 1

    override fun getLocalUniqueRequestId(): String? = requestId

    override fun getLoadStartTime(): Long? = startTime

    override fun onCreate(bid: String) {
        super<PlayerServiceProvider>.onCreate(bid)
        getPlayerService()?.addPlaybackListener(queueListener)
    }

    override fun onDestroy() {
        super<PlayerServiceProvider>.onDestroy()
        getPlayerService()?.removePlaybackListener(queueListener)
    }
}
