/*
 * Loads the radio play queue from the server. load first checks that the source is a
 * RadioPlaySource and that a RadioRepository plugin exists, then asks the playing service for the
 * played-track reports. PlayedTracksFetcher sends those reports with the radio id and turns the
 * feed response into a PlayableQueue. ErrorHandler rewrites any error in that chain as a queue
 * load error from the server data source.
 */
package com.talrabex.biz.explore.radio

import com.talrabex.biz.explore.radio.player.repo.RadioRepository
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.playing.net.FeedResponse
import com.talrabex.biz.playing.net.PlayedTrackReport
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader
import com.talrabex.biz.playing.net.toPlayables
import io.reactivex.Observable
import io.reactivex.functions.Function

class RadioPlaySourceLoader(override val playSource: PlaySource) : QueueLoader {

    /**
     * The plugin is looked up on each load call, and load fails with IllegalArgumentException when
     * this returns null.
     */
    private fun repository(): RadioRepository? {
        return UserPluginStore.getPlugin(RadioRepository::class.java)
    }

    /**
     * Requests the next radio tracks for the already played ones and converts the response into a queue.
     */
    internal class PlayedTracksFetcher<T, R>(private val repository: RadioRepository,
                                             private val source: RadioPlaySource) : Function<List<PlayedTrackReport>, Observable<PlayableQueue>> {
        @Throws(java.lang.Exception::class)
        override fun apply(playedTracks: List<PlayedTrackReport>): Observable<PlayableQueue> {
            return repository.fetchFeedRadioTracks(source.rawId, playedTracks).map(
                    object : Function<FeedResponse, PlayableQueue> {
                        @Throws(Exception::class)
                        override fun apply(response: FeedResponse): PlayableQueue {
                            // A missing hasMore is treated as false, so the queue is built as
                            // having no more items.
                            val hasMore = response.hasMore ?: false
                            // Null items give an empty list; otherwise the items are converted
                            // with the response id and marked as recommended content.
                            val playables = response.items?.let {
                                it.toPlayables(
                                        response.id,
                                        ContentSource.recommend)
                            } ?: emptyList()
                            return playables.toPlayableQueue(
                                    source.eventContext,
                                    hasMore,
                                    null,
                                    dataSource = PlayerDataSource.SERVER)
                        }
                    })
        }
    }

    override fun load(isRefresh: Boolean, cursor: String?, extra: Any?): Observable<PlayableQueue> {
        // The three early failures (wrong source type, missing repository, missing playing
        // service) return plain IllegalArgumentException errors that do not pass through
        // ErrorHandler.
        val playSource = playSource as? RadioPlaySource
                ?: return Observable.error<PlayableQueue>(IllegalArgumentException("invalid playSource: $playSource "))
        val repo = repository() ?: return Observable.error<PlayableQueue>(IllegalArgumentException("RadioRepository init failed!"))
        // Errors from fetching the reports, from the network request and from the mapping all
        // reach ErrorHandler, which converts them with PlayerDataSource.SERVER.
        return PlayingServiceLocator.getPlayingService()?.fetchRecommendQueue()
                ?.flatMap(PlayedTracksFetcher<List<PlayedTrackReport>, PlayableQueue>(repo, playSource))
                ?.onErrorResumeNext(ErrorHandler<PlayableQueue, PlayableQueue>(PlayerDataSource.SERVER))
                ?: Observable.error<PlayableQueue>(IllegalArgumentException("playingService is null"))
    }

    /**
     * Converts any load error into a queue load error of the given data source.
     */
    internal class ErrorHandler<T, R>(private val dataSource: PlayerDataSource) : Function<Throwable, Observable<T>> {
        @Throws(Exception::class)
        override fun apply(throwable: Throwable): Observable<T> {
            // The handler never recovers: it only swaps the original throwable for the converted
            // error.
            return Observable.error(ErrorConverter.toQueueLoadError(throwable, dataSource))
        }
    }
}
