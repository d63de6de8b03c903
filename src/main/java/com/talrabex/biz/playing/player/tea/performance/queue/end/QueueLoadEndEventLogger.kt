/*
 * Turns play-queue load outcomes into queue_load_end performance events. A PlayQueueObserver,
 * registered in onCreate and removed in destroy, routes both loaded and failed queues into
 * dispatchLoadEnd. That method combines each outcome with the start record from the
 * QueueLoadStartInfo service to build and log one event. Nothing is logged unless that record has
 * both a request id and a start time.
 */
package com.talrabex.biz.playing.player.tea.performance.queue.end

import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.playing.player.tea.performance.queue.QueuePerformanceContextService
import com.talrabex.biz.playing.player.tea.performance.queue.RequestMethod
import com.talrabex.biz.playing.player.tea.performance.queue.getLogger
import com.talrabex.biz.playing.player.tea.performance.queue.start.QueueLoadStartInfo
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.error.QueueLoadError
import com.talrabex.common.arch.error.createSimpleError
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.net.NetworkSpeedManager
import com.talrabex.common.arch.playconvert.getAudioEventContext
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.util.ext.toInt

class QueueLoadEndEventLogger : QueuePerformanceContextService(), QueueLoadEndApi {
    private val queueListener = object : PlayQueueObserver {
        override fun onQueueLoaded(isFromBegin: Boolean, source: PlaySource, queue: PlayableQueue) {
            // error code 1000000 marks a successful load
            dispatchLoadEnd(isFromBegin, queue, 1000000.createSimpleError())
        }

        // Failures have no queue, so audioNum becomes 0 and the data source must come from the
        // converted error.
        override fun onQueueLoadFailed(isFromBegin: Boolean, source: PlaySource, error: Throwable) {
            dispatchLoadEnd(isFromBegin, null, error.toLunaError())
        }
    }

    /**
     * Registration follows the parent's onCreate; if getPlayerService() is null here, this logger
     * never receives load callbacks.
     */
    override fun onCreate(bid: String) {
        super<QueuePerformanceContextService>.onCreate(bid)
        // Removed again in destroy.
        getPlayerService()?.addPlaybackListener(queueListener)
    }

    private fun dispatchLoadEnd(isFirst: Boolean, queue: PlayableQueue?, lunaError: BaseLunaError) {
        // Without a QueueLoadStartInfo service the outcome is dropped silently.
        val loadStartInfo = getService<QueueLoadStartInfo>(QueueLoadStartInfo::class.java) ?: return
        val intFirst = loadStartInfo.isFirstLoad().toInt()
        // The event's isFirst comes from the start info, while the request method follows the
        // callback's isFromBegin flag, so the two can disagree.
        val requestMethod = if (isFirst) RequestMethod.REFRESH else RequestMethod.LOAD_MORE
        loadStartInfo.getLocalUniqueRequestId()?.let { requestId ->
            val intResult = (lunaError.errorCode == 1000000).toInt()
            val dataSource = resolveDataSource(queue, lunaError)
            val errorCode = lunaError.errorCode
            // A missing start time abandons the event, just as a missing request id does above.
            val start = loadStartInfo.getLoadStartTime() ?: return@let
            // Example: start 1000 and now 1350 give a duration of 350 ms, which is narrowed to Int
            // in the event.
            val duration = System.currentTimeMillis() - start
            val internetSpeed = NetworkSpeedManager.getSpeed(NetworkSpeedManager.SpeedUnit.KB)
            val audioNum = queue?.playableList?.size ?: 0
            val event = QueueLoadEndEvent(intFirst, requestMethod, requestId, intResult, dataSource,
                    internetSpeed.toInt(), errorCode, duration.toInt(), audioNum)
            event.requestId = resolveRequestId(queue)
            getEventContext()?.getLogger()?.log(event)
        }

    }

    /**
     * Prefers the queue's own data source, then the one carried by a QueueLoadError; any other
     * error yields UNKNOWN after the a_2.a call.
     */
    private fun resolveDataSource(queue: PlayableQueue?, lunaError: BaseLunaError): PlayerDataSource {
        if (queue?.dataSource != null) {
            return queue.dataSource
        }

        val queueLoadError = lunaError as? QueueLoadError
        if (queueLoadError == null) {
            a_2.a("QueueLoadEndEventLogger, not QueueLoadError")
            return PlayerDataSource.UNKNOWN
        }
        return queueLoadError.dataSource

    }

    /**
     * Example: playables whose requestIds are null, "" and "r7" give "r7"; a null queue, or one
     * with no non-empty id, gives null.
     */
    private fun resolveRequestId(queue: PlayableQueue?): String? {
        return queue
                ?.playableList
                ?.firstOrNull { it.getAudioEventContext()?.requestId.isNullOrEmpty().not() }
                ?.getAudioEventContext()?.requestId
    }

    /**
     * Undoes the onCreate registration before the parent's own step runs.
     */
    override fun destroy() {
        getPlayerService()?.removePlaybackListener(queueListener)
        super<QueuePerformanceContextService>.destroy()
    }

    companion object
}
