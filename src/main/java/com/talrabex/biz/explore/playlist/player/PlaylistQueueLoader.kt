/*
 * Loads the playback queue for a playlist play source. It fetches the playlist detail from the
 * PlaylistRepository plugin and converts the tracks into a PlayableQueue marked as coming from the
 * server. Any failure in that chain becomes a queue-load error. A missing repository, or a play
 * source of another kind, gives an error Observable instead of throwing.
 */
package com.talrabex.biz.explore.playlist.player

import com.talrabex.biz.explore.playlist.net.PlaylistDetailResponse
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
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

class PlaylistQueueLoader(override val playSource: PlaySource): QueueLoader {

    /**
     * The plugin is looked up from UserPluginStore on every access and may be null; load() then
     * emits an IllegalArgumentException.
     */
    private val playlistRepo: PlaylistRepository?
        get() = UserPluginStore.getPlugin(PlaylistRepository::class.java)

    override fun load(refresh: Boolean, cursor: String?, extra: Any?): Observable<PlayableQueue> {
        // The local copy lets the is-check below smart-cast the value to PlaylistPlaySource.
        val playSource = playSource
        return if (playSource is PlaylistPlaySource) {
            // fetchPlaylistDetail is called with the raw id and a null cursor. onErrorResumeNext
            // wraps any upstream error, including one thrown while mapping, as a SERVER queue-load
            // error.
            playlistRepo?.fetchPlaylistDetail(playSource.rawId, null)?.map(getPlayerQueue())?.onErrorResumeNext(ErrorResumeHandler<PlayableQueue, PlayableQueue>(PlayerDataSource.SERVER))
                ?: run { Observable.error(IllegalArgumentException("PlaylistRepo == null")) }
        } else {
            Observable.error(IllegalArgumentException("invalid playSource: $playSource "))
        }
    }

    /**
     * Serves as the onErrorResumeNext function: every Throwable is replaced by an error
     * Observable. That error is built by ErrorConverter and tagged with the given data source.
     */
    class ErrorResumeHandler<T, R>(private val dataSource: PlayerDataSource): Function<Throwable, Observable<T>> {
        override fun apply(o: Throwable): Observable<T> {
            return resumeWithError(o)
        }

        fun resumeWithError(e: Throwable): Observable<T> {
            return Observable.error(ErrorConverter.toQueueLoadError(e, dataSource))
        }

    }

    /**
     * Converts each NetTrack to a track, then to a playable list tagged with the response's id and
     * ContentSource.origin, then to a server-sourced queue. The cast relies on load() having
     * already checked the play source type.
     */
    private fun getPlayerQueue(): Function<PlaylistDetailResponse, out PlayableQueue> {
        return Function {
            it.tracks.map { t -> t.toTrack() }.toPlayableList(
                            it.id,
                            ContentSource.origin
                    ).toPlayableQueue(eventContext = (playSource as PlaylistPlaySource).eventContext,dataSource = PlayerDataSource.SERVER)
        }
    }
}
