/*
 * Declares the batch calls that add playlists to the current user's collection or remove them, and
 * returns RxJava Observables.
 */
package com.talrabex.common.arch.sync.net

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.talrabex.common.arch.net.entity.BaseInfo

import io.reactivex.Observable

interface PlaylistCollectApi {

    companion object

    /**
     * Both calls share this body, so one request can carry any number of playlist ids.
     */
    class PlaylistIdsRequest(val playlistIds: Collection<String>): BaseInfo

    /**
     * 收藏歌单
     */
    @POST("/luna/me/collection/playlist")
    fun collectPlaylists(@Body request: PlaylistIdsRequest): Observable<CollectPlaylistResponse>

    /**
     * 取消收藏歌单
     */
    @POST("/luna/me/collection/playlist/delete")
    fun deleteCollectPlaylists(
        @Body request: PlaylistIdsRequest
    ): Observable<DeleteCollectPlaylistResponse>
}
