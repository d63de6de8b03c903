/*
 * Reports a play action to the backend each time the player prepares a track. A queue observer is
 * added to the player service in onCreate and removed in onDestroy. It forwards each prepared
 * playable through the companion to reportPlayable. That builds a one-item request, sends it
 * through a lazily created API, and hands the result to a success or failure logger.
 */
package com.talrabex.biz.playing.player.action

import com.talrabex.biz.playing.player.action.api.ReportAction
import com.talrabex.biz.playing.player.action.api.ReportActionApi
import com.talrabex.common.arch.sync.net.ReportActionsResponse
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * 监听播放队列并上报 Action 的插件
 */
class ReportActionController : PlayerServiceProvider(), ReportActionService {
    /**
     * Holds only the most recent subscription. Each report replaces it, so onDestroy can dispose
     * only the last request.
     */
    private var reportDisposable: Disposable? = null
    /**
     * The JVM getter is renamed because the property's generated getReportApi would clash with the
     * explicit method below. The API is built by ReportApiFactory on first access, not at
     * construction.
     */
    @get:JvmName("reportApiLazy")
    private val reportApi: ReportActionApi by lazy(ReportApiFactory)
    /**
     * A single instance, so removePlaybackListener in onDestroy matches the object added in
     * onCreate.
     */
    private val queueListener = ReportQueueListener(this)
    class ReportQueueListener(private val controller: ReportActionController) : PlayQueueObserver {
        override fun onPlayablePrepared(playable: IPlayable) {
            dispatchPlayable(controller, playable)
        }
    }

    override fun onCreate(bid: String) {
        super<PlayerServiceProvider>.onCreate(bid)
        // Registered on each onCreate and removed in onDestroy.
        getPlayerService()?.addPlaybackListener(queueListener)
    }

    /**
     * 上报 Action
     */
    private fun reportPlayable(playable: IPlayable) {
        (playable as? TrackPlayable)?.let {
            // Only TrackPlayable items are reported, as a PLAY action on a TRACK with the
            // playable's id. Other playables are skipped silently.
            reportAction(ReportActionType.PLAY, ReportItemType.TRACK, it.playableId)
        }
    }

    private fun reportAction(type: ReportActionType, itemType: ReportItemType, id: String) {
        // Each request carries a list with exactly one action.
        val action = ReportAction(type.value, itemType.value, id)
        val params = ReportActionApi.ActionParams(listOf(action))
        // The first report triggers creation of the API here.
        val observable = getReportApi().getReportActionsResponse(params)
        // 发送到后台上报
        reportDisposable = observable.subscribe(
            SuccessLogger(type, itemType, id),
            FailureLogger
        )
    }

    private fun getReportApi(): ReportActionApi {
        return reportApi
    }

    override fun onDestroy() {
        // Teardown runs before super.onDestroy, the reverse of onCreate, where super runs first.
        getPlayerService()?.removePlaybackListener(queueListener)
        reportDisposable?.dispose()
        super<PlayerServiceProvider>.onDestroy()
    }

    /**
     * Carries the reported action's fields so the success log line can name them.
     */
    class SuccessLogger(
        private val actionType: ReportActionType,
        private val itemType: ReportItemType,
        private val itemId: String,
    ) : Consumer<ReportActionsResponse> {
        override fun accept(t: ReportActionsResponse) {
            logSuccess(t)
        }

        private fun logSuccess(response: ReportActionsResponse) {
            val logger = LazyLogger
            // Logs only at DEBUG level or lower, initializing the logger first if needed.
            if (logger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                if (!logger.isInitialized()) {
                    logger.initialize()
                }
                ALog.d(
                    logger.buildTag("ActionPlugin"),
                    "ActionPlugin -> reportAction successactionType: $actionType, itemType: $itemType, itemId: $itemId"
                )
            }
        }
    }

    /**
     * One stateless object serves as the error consumer for every request.
     */
    object FailureLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logFailure(t)
        }

        private fun logFailure(e: Throwable?) {
            val logger = LazyLogger
            // Logs at ERROR level or lower, attaching the throwable when one is given.
            if (logger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!logger.isInitialized()) {
                    logger.initialize()
                }
                if (e == null) {
                    ALog.e(logger.buildTag("ActionPlugin"), "ActionPlugin -> reportAction failed")
                } else {
                    ALog.e(logger.buildTag("ActionPlugin"), "ActionPlugin -> reportAction failed", e)
                }
            }
        }
    }

    companion object {
        /**
         * Routes observer callbacks into the private reportPlayable.
         */
        private fun dispatchPlayable(controller: ReportActionController, playable: IPlayable) {
            controller.reportPlayable(playable)
        }
    }
}
