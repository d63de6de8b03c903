/*
 * Declares the artist-collection calls: two cursor-paged reads, one for the current user and one
 * for a user given by id, plus batch add and delete posts. Both reads return
 * GetCollectArtistsResponse, and its nextCursor is passed back as cursor to fetch the following
 * page.
 */
package com.talrabex.common.arch.sync.net

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.talrabex.common.arch.net.entity.BaseInfo

import io.reactivex.Observable

interface ArtistCollectApi {

    companion object

    /**
     * One body type serves both the collect and the delete call, and each carries a batch of
     * artist ids.
     */
    class ArtistIdsRequest(val artistIds: Collection<String>): BaseInfo

    /**
     * 获取个人收藏artist列表
     */
    @GET("/luna/me/collection/artist")
    fun getMyCollectArtists(@Query("cursor") cursor: String,
                            @Query("count") size: Int): Observable<GetCollectArtistsResponse>

    /**
     * 获取用户收藏artist列表
     */
    @GET("/luna/user/collection/artist")
    fun getUserCollectArtists(@Query("user_id") userId: String,
                              @Query("cursor") cursor: String,
                              @Query("count") size: Int): Observable<GetCollectArtistsResponse>
    /**
     * 收藏artist
     */
    @POST("/luna/me/collection/artist")
    fun collectArtists(@Body request: ArtistIdsRequest): Observable<CollectArtistResponse>

    /**
     * 取消收藏artist
     */
    @POST("/luna/me/collection/artist/delete")
    fun deleteCollectArtists(@Body request: ArtistIdsRequest): Observable<DeleteCollectArtistResponse>
}
