/*
 * Wraps the playlist network API: each call turns a response into a playlist action event, and
 * every successful create, delete, append, remove or update also pushes that event into one shared
 * subject. Other code follows playlist changes through observeChanges, while the detail fetch goes
 * through a cached request instead. The events are published in doOnNext, so they fire only when
 * the returned Observable is subscribed and a response arrives. onDisposed completes the subject,
 * so it ends the change stream for every observer.
 */
package com.talrabex.biz.explore.playlist.repo

import com.talrabex.biz.explore.PlaylistAction
import com.talrabex.biz.explore.PlaylistAppendTrack
import com.talrabex.biz.explore.PlaylistCreate
import com.talrabex.biz.explore.PlaylistDelete
import com.talrabex.biz.explore.PlaylistDeleteTrack
import com.talrabex.biz.explore.PlaylistInfoChange
import com.talrabex.biz.explore.playlist.net.AppendTrackResponse
import com.talrabex.biz.explore.playlist.net.CheckSensitiveWordResponse
import com.talrabex.biz.explore.playlist.net.CreatePlaylistResponse
import com.talrabex.biz.explore.playlist.net.DeletePlaylistResponse
import com.talrabex.biz.explore.playlist.net.DeleteTrackResponse
import com.talrabex.biz.explore.playlist.net.PlaylistApi
import com.talrabex.biz.explore.playlist.net.PlaylistDetailResponse
import com.talrabex.biz.explore.playlist.net.UpdatePlaylistResponse
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.net.cache.CachedNetRequest
import com.talrabex.common.arch.net.cache.IdCacheKeyProvider
import com.talrabex.common.arch.net.entity.UrlInfo
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.util.ext.chunked
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class PlaylistRepository : BaseRepository(), UserPlugin {

    /**
     * The Retrofit service is created on first use, not when the repository is built.
     */
    private val playlistApi by lazy { RetrofitClient.createService(PlaylistApi::class.java) }

    /**
     * A PublishSubject does not replay, so an observer sees only the changes posted after it
     * subscribes.
     */
    private val playlistChangeSubject: PublishSubject<PlaylistAction> = PublishSubject.create()

    /**
     * Hands the subject out as an Observable, so the repository posts the events and observers
     * only read them.
     */
    fun observeChanges(): Observable<PlaylistAction> {
        return playlistChangeSubject
    }

    /**
     * Publishes an info change that did not come from a request made here.
     */
    fun postChange(change: PlaylistInfoChange) {
        playlistChangeSubject.onNext(change)
    }

    /**
     * The cache key joins both ids, and a null contentId is written as the text "null", e.g.
     * "p1/null".
     */
    fun fetchPlaylistDetail(playlistId: String, contentId: String?): Observable<PlaylistDetailResponse> {
        return CachedNetRequest(
            playlistApi.getPlaylistDetail(playlistId, contentId),
            PlaylistDetailResponse::class.java,
            LoadStrategy.cacheStrategy(),
            IdCacheKeyProvider("$playlistId/$contentId"),
            604800000L,
            false
        )
    }

    /**
     * Nothing is published if the request or the mapping fails.
     */
    fun createPlaylist(playlistName: String, isPrivate: Boolean): Observable<PlaylistCreate> {
        return playlistApi.createPlaylist(playlistName, isPrivate)
            .map(CreatePlaylistMapper)
            .doOnNext {
                playlistChangeSubject.onNext(it)
            }

    }

    fun deletePlaylists(playlistIds: Collection<String>): Observable<PlaylistDelete> {
        // Empty input is reported through onError rather than thrown, so callers handle it in the
        // stream.
        if (playlistIds.isEmpty()) {
            return Observable.error(IllegalArgumentException("playlistIdList is empty"))
        }
        return playlistApi.deletePlaylist(playlistIds)
            .map(DeletePlaylistMapper)
            .doOnNext {
                playlistChangeSubject.onNext(it)
            }
    }

    fun appendTracks(playlistId: String, trackList: List<Track>): Observable<PlaylistAppendTrack> {
        // Gathers the appended ids across all chunk requests made by this call.
        val appendedTrackIds = ArrayList<String>()
        // tracks are sent in requests of 100 each
        return trackList.chunked(100)
            .map { list ->
                playlistApi.addTrackToPlaylist(playlistId, list.map { it.id }).map {
                    // Side effect: each chunk's confirmed ids are added in the order the chunks
                    // run.
                    appendedTrackIds.addAll(it.appendedTracks)
                    it
                }
            }
            .let { Observable.concat(it) }
            .lastElement()
            .toObservable()
            .map(AppendTrackMapper(appendedTrackIds))
            .doOnNext {
                playlistChangeSubject.onNext(it)
            }
            .doOnError {
                // on this error code all requested tracks are still reported as appended
                if (ErrorConverter.toLunaError(it).errorCode == 1000013) {
                    val trackIds = trackList.map { track -> track.id }
                    // The event carries every requested id and an empty UrlInfo. The error still
                    // reaches the subscriber, because doOnError does not consume it.
                    playlistChangeSubject.onNext(PlaylistAppendTrack(playlistId, trackIds, UrlInfo()))
                }
            }
    }

    /**
     * Works like appendTracks, but a failed chunk fails the whole call, and no event is published
     * for chunks that already succeeded.
     */
    fun removeTracks(playlistId: String, trackList: List<Track>): Observable<PlaylistDeleteTrack> {
        val deletedTrackIds = ArrayList<String>()
        // tracks are sent in requests of 100 each
        return trackList.chunked(100)
            .map { list ->
                playlistApi.deleteTrackFromPlaylist(playlistId, list.map { it.id }).map {
                    deletedTrackIds.addAll(it.deleteTrackIds)
                    it
                }
            }
            .let { Observable.concat(it) }
            .lastElement()
            .toObservable()
            .map(DeleteTrackMapper(deletedTrackIds))
            .doOnNext {
                playlistChangeSubject.onNext(it)
            }
    }

    /**
     * The default nulls let callers pass only the fields they want to change.
     */
    fun updatePlaylist(
        playlistId: String,
        name: String? = null,
        desc: String? = null,
        isPrivate: Boolean? = null,
        coverUri: String? = null,
    ): Observable<PlaylistInfoChange> {
        // Rejects a call with no field set before any request is made.
        if (name == null && desc == null && isPrivate == null && coverUri == null) {
            return Observable.error(IllegalArgumentException("need at least one param not null"))
        }
        return playlistApi.updatePlaylistInfo(playlistId, name, desc, isPrivate, coverUri)
            .map(UpdatePlaylistMapper)
            .doOnNext {
                playlistChangeSubject.onNext(it)
            }
    }

    fun checkSensitiveWord(content: String, type: String): Observable<Boolean> {
        // Only "name" and "desc" are accepted, and any other type fails without a network call.
        if (type != "name" && type != "desc") {
            return Observable.error(IllegalArgumentException("error sensitive word type"))
        }
        return playlistApi.checkSensitiveWord(content, type)
            .map(SensitiveWordMapper)
    }

    override fun onDisposed() {
        // Observers get onComplete before the base cleanup runs. After this, later events on the
        // subject are ignored.
        playlistChangeSubject.onComplete()
        super.onDisposed()
    }

    /**
     * The stateless mappers are singletons, so they are shared by every call.
     */
    private object SensitiveWordMapper :
        Function<CheckSensitiveWordResponse, Boolean> {
        override fun apply(response: CheckSensitiveWordResponse): Boolean {
            return response.isPassed
        }
    }

    private object CreatePlaylistMapper :
        Function<CreatePlaylistResponse, PlaylistCreate> {
        override fun apply(response: CreatePlaylistResponse): PlaylistCreate {
            return PlaylistCreate(response.playlist.toPlaylist())
        }
    }

    private object DeletePlaylistMapper :
        Function<DeletePlaylistResponse, PlaylistDelete> {
        override fun apply(response: DeletePlaylistResponse): PlaylistDelete {
            return PlaylistDelete(response.deletedPlaylists)
        }

    }

    /**
     * A class rather than an object, because each append call needs its own id list.
     */
    private class AppendTrackMapper(private val list: ArrayList<String>) :
        Function<AppendTrackResponse, PlaylistAppendTrack> {
        override fun apply(response: AppendTrackResponse): PlaylistAppendTrack {
            return PlaylistAppendTrack(
                response.playlistId,
                list,
                response.urlCover
            )
        }
    }

    private object UpdatePlaylistMapper :
        Function<UpdatePlaylistResponse, PlaylistInfoChange> {
        override fun apply(response: UpdatePlaylistResponse): PlaylistInfoChange {
            // Copies the response fields one to one into the change event.
            return PlaylistInfoChange(
                response.playlistId,
                response.name,
                response.description,
                response.isPrivate,
                response.coverUri,
            )
        }
    }

    /**
     * Holds the per-call list of deleted ids, filled by the chunk requests in removeTracks.
     */
    private class DeleteTrackMapper(private val list: ArrayList<String>) :
        Function<DeleteTrackResponse, PlaylistDeleteTrack> {
        override fun apply(response: DeleteTrackResponse): PlaylistDeleteTrack {
            return PlaylistDeleteTrack(response.playlistId, list, response.coverUri)
        }
    }
}
