/*
 * Loads a chart's play queue from the server. load() first checks that the source is a
 * ChartPlaySource. It then fetches the chart detail through a plugin repository and maps the
 * response into a queue tagged SERVER. Every failure still reaches subscribers as an error
 * Observable and is never thrown from load() itself. Repository failures are first converted into
 * queue-load errors. A wrong source type or a missing repository emits an
 * IllegalArgumentException.
 */
package com.talrabex.biz.explore.chart.player

import com.talrabex.biz.explore.chart.player.net.ChartDetailResponse
import com.talrabex.biz.explore.chart.player.repo.ChartDetailRepository
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.net.entity.track.toTrack
import com.talrabex.common.arch.playconvert.toPlayableList
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 榜单播放队列加载器
 */
class ChartQueueLoader(override val playSource: PlaySource) : QueueLoader {
    /**
     * Turns one chart detail response into a queue that carries the source's event context.
     */
    class ChartResponseMapper(private val chartSource: ChartPlaySource) :
        Function<ChartDetailResponse, PlayableQueue> {
        override fun apply(response: ChartDetailResponse): PlayableQueue {
            // A missing chart or rank list gives an empty queue rather than an error.
            val trackRanks = response.chart?.trackRanks ?: emptyList()

            // Ranked entries without a track are dropped, and the remaining tracks keep their rank
            // order.
            return trackRanks.map { it.track?.toTrack() }.filterNotNull().toPlayableList(
                response.id,
                ContentSource.origin
            ).toPlayableQueue(
                eventContext = chartSource.eventContext,
                dataSource = PlayerDataSource.SERVER
            )
        }
    }

    /**
     * Replaces the upstream error with a converted one tagged with the given data source. The
     * stream still ends in error and does not recover.
     */
    class ErrorFallback<T>(private val dataSource: PlayerDataSource) : Function<Throwable, Observable<T>> {
        override fun apply(e: Throwable): Observable<T> {
            return onErrorFallback(e)
        }

        fun onErrorFallback(e: Throwable): Observable<T> {
            return Observable.error(ErrorConverter.toQueueLoadError(e, dataSource))
        }
    }

    /**
     * Resolved from the plugin store on each access, so it can be null at call time.
     */
    private val chartRepository: ChartDetailRepository?
        get() = UserPluginStore.getPlugin(ChartDetailRepository::class.java)

    override fun load(
        forward: Boolean,
        notify: String?,
        payload: Any?
    ): Observable<PlayableQueue> {
        // A source of any other type is reported as an error item in the stream, not as a thrown
        // exception.
        val chartSource = playSource as? ChartPlaySource
        return if (chartSource == null) {
            Observable.error(IllegalArgumentException("invalid playSource: $playSource "))
        } else {
            // A null repository skips the request and falls through to the init-failure error.
            chartRepository?.let {
                it.loadChartDetail(chartSource.rawId)
                    .map(ChartResponseMapper(chartSource))
                    .onErrorResumeNext(ErrorFallback(PlayerDataSource.SERVER))
            } ?: Observable.error(IllegalArgumentException("ChartRepository init failed!"))
        }

    }
}
