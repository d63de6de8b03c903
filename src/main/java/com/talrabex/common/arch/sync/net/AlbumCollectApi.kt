/*
 * Declares the calls that add albums to the current user's collection or remove them, each posting
 * one batch of album ids and emitting the server reply as an RxJava Observable.
 */
package com.talrabex.common.arch.sync.net

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.talrabex.common.arch.net.entity.BaseInfo

import io.reactivex.Observable

interface AlbumCollectApi {

    companion object

    /**
     * Both calls send this body, so collecting and deleting take the same batch of ids.
     */
    class AlbumIdsRequest(val albumIds: Collection<String>) : BaseInfo

    /**
     * 收藏专辑
     */
    @POST("/luna/me/collection/album")
    fun collectAlbums(@Body request: AlbumIdsRequest): Observable<CollectAlbumResponse>

    /**
     * 取消收藏专辑
     */
    @POST("/luna/me/collection/album/delete")
    fun deleteCollectAlbums(
        @Body request: AlbumIdsRequest
    ): Observable<DeleteCollectAlbumResponse>
}
