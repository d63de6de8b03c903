/*
 * Loads an artist's tracks as a playable queue for the player. load accepts only an
 * ArtistPlaySource and asks the ArtistRepo plugin for a page of tracks by the source's raw id and
 * cursor. It converts that page with TrackLoadResultMapper and turns any upstream error into a
 * queue-load error tagged as coming from the server through DataSourceErrorMapper.
 */
package com.talrabex.biz.explore.artist.player

import com.talrabex.biz.explore.artist.ArtistRepo
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.error.toQueueLoadError
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.playconvert.toPlayableData
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader
import io.reactivex.Observable
import io.reactivex.functions.Function

class ArtistQueueLoader(override val playSource: PlaySource) : QueueLoader {

    override fun load(refresh: Boolean, cursor: String?, extra: Any?): Observable<PlayableQueue> {
        return when (val source = playSource) {
            is ArtistPlaySource -> {
                // If no ArtistRepo plugin is found, the ?. chain yields null and the elvis returns
                // an IllegalStateException error directly, so that error skips the server error
                // mapping.
                UserPluginStore.getPlugin(ArtistRepo::class.java)?.fetchArtistTracks(
                    source.rawId,
                    cursor
                )?.map(TrackLoadResultMapper(source))
                    ?.onErrorResumeNext(DataSourceErrorMapper(PlayerDataSource.SERVER))
                    ?: Observable.error(IllegalStateException("ArtistRepo is null"))
            }

            else -> Observable.error(IllegalArgumentException("invalid playSource: $playSource "))

        }
    }

    /**
     * Generic over the element type so it fits onErrorResumeNext for any Observable.
     */
    class DataSourceErrorMapper<T>(private val dataSource: PlayerDataSource) :
        Function<Throwable, Observable<T>> {
        override fun apply(t: Throwable): Observable<T> = mapError(t)

        fun mapError(e: Throwable): Observable<T> {
            return Observable.error(e.toQueueLoadError(dataSource))
        }

    }

    class TrackLoadResultMapper(private val source: ArtistPlaySource) :
        Function<PageData<Track>, PlayableQueue> {
        override fun apply(t: PageData<Track>): PlayableQueue {
            return toPlayerResult(t)
        }

        /**
         * Converts the page with ContentSource.origin as request type, then wraps it as a queue
         * carrying the source's event context.
         */
        fun toPlayerResult(pageData: PageData<Track>): PlayableQueue {
            val playableData =
                pageData.toPlayableData(requestType = ContentSource.origin).toPlayableQueue(
                    eventContext = source.eventContext
                )
            return playableData
        }

    }
}
