/*
 * Fetches recent tracks from the playing service's player state and converts each page into a
 * PlayableQueue tagged with the history source's event context. load first checks the source type
 * and the service, then maps each page through TrackListMapper. An error from the fetch or the
 * mapping is rewrapped by ErrorToSourceMapper as a queue load error attributed to the server.
 */
package com.talrabex.biz.me.tab.history.player

import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.playconvert.toPlayableData
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader
import io.reactivex.ObservableSource
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Loads the recently played tracks as a playable queue.
 */
class HistoryQueueLoader(
    override val playSource: PlaySource
) : QueueLoader {

    /**
     * loadMore and rawId are not read here; loadMoreId goes straight to loadRecentTracks.
     */
    override fun load(
        loadMore: Boolean,
        loadMoreId: String?,
        rawId: Any?
    ): Observable<PlayableQueue> {
        // Returning an error Observable instead of throwing keeps the failure inside the stream
        // the caller subscribes to.
        val playSource = playSource as? HistoryPlaySource
            ?: return Observable.error(IllegalArgumentException("invalid playSource: $playSource "))
        val historyManager = PlayingServiceLocator.getPlayingService()?.getPlayerState()
            ?: return Observable.error(IllegalStateException("historyManager is null"))
        return historyManager.loadRecentTracks(loadMoreId)
            .map(TrackListMapper(playSource))
            .onErrorResumeNext(
                ErrorToSourceMapper(dataSource = PlayerDataSource.SERVER)
            )
    }

    /**
     * Replaces any upstream throwable with the error ErrorConverter builds for the given data
     * source, so subscribers see only converted queue load errors.
     */
    class ErrorToSourceMapper(private val dataSource: PlayerDataSource)  : Function<Throwable, ObservableSource<PlayableQueue>> {
        override fun apply(t: Throwable): ObservableSource<PlayableQueue> {

            return Observable.error(ErrorConverter.toQueueLoadError(t, dataSource))
        }
    }

    private class TrackListMapper(private val source: HistoryPlaySource) :
        Function<PageData<Track>, PlayableQueue> {
        override fun apply(t: PageData<Track>): PlayableQueue {
            // ContentSource.instance.origin is read each time a page is mapped, so each page
            // carries the origin that is current when it arrives.
            return t.toPlayableData(ContentSource.instance.origin).toPlayableQueue(source.eventContext)
        }
    }
}
