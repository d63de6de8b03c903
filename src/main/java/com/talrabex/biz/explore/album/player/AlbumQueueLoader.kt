/*
 * Loads an album's play queue from the server. load checks that the play source is an
 * AlbumPlaySource and that an AlbumRepository plugin is registered, then fetches the album detail.
 * It converts the reply's tracks into a PlayableQueue and maps any failure through
 * AlbumLoadErrorMapper.
 */
package com.talrabex.biz.explore.album.player

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.album.AlbumRepository
import com.talrabex.biz.explore.album.net.AlbumDetailResponse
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

class AlbumQueueLoader(override val playSource: PlaySource) : QueueLoader {

    override fun load(refresh: Boolean, from: String?, extra: Any?): Observable<PlayableQueue> {
        // The Boolean refresh flag is passed to the proxy as a byte, 1 or 0.
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any?>((if (refresh) 1 else 0).toByte(), from, extra),
            this, changeQuickRedirect, false, 1907
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Observable<PlayableQueue>
        }
        // Both checks fail fast with an error Observable rather than throwing, so callers see them
        // through onError.
        val albumSource = playSource as? AlbumPlaySource
            ?: return Observable.error<PlayableQueue>(IllegalArgumentException(("invalid playSource: " + playSource) + " "))
        val albumRepo = UserPluginStore.getPlugin<AlbumRepository>(AlbumRepository::class.java)
            ?: return Observable.error<PlayableQueue>(IllegalStateException("AlbumRepo is null"))

        // The detail is requested by the source's rawId together with the caller's from value;
        // errors from this fetch and from the flatMap both pass through the error mapper.
        return albumRepo.fetchAlbumDetail(albumSource.rawId,from)
            .flatMap(object:Function<AlbumDetailResponse, Observable<PlayableQueue>>{
                override fun apply(response: AlbumDetailResponse): Observable<PlayableQueue> {
                    val dispatchResult = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 1905)
                    if (dispatchResult.isSupported) {
                        return dispatchResult.result as Observable<PlayableQueue>
                    }
                    // Tracks become Track, then a playable list tagged with the response id and
                    // the origin content source, then a queue with the source's event context and
                    // SERVER as data source.
                    return response.tracks?.map {
                        it.toTrack()
                    }?.toPlayableList(
                        response.getId(),
                        ContentSource.origin,
                    )?.toPlayableQueue(
                        playSource.eventContext,
                        dataSource = PlayerDataSource.SERVER
                    )?.let {
                        // If tracks is null, the chain yields null and this is skipped. The stream
                        // then completes empty, emitting no queue and no error.
                        Observable.just(it)

                    } ?: Observable.empty<PlayableQueue>()
                }
            }).onErrorResumeNext(AlbumLoadErrorMapper<PlayableQueue>(PlayerDataSource.SERVER))

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
