/*
 * Declares four paged GET endpoints, each answered as an Observable: created playlists and mixed
 * collections, each for the signed-in user or for a given user_id. Every call takes a nullable
 * cursor and a count; GetMixCollectionResponse carries nextCursor and hasMore for the following
 * page.
 */
package com.talrabex.biz.me.tab.library.net

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import io.reactivex.Observable

/**
 * The library's lists: playlists a user created, and the playlists and albums a user collected,
 * paged by cursor.
 */
interface PlaylistApi {
    /**
     * Takes no user_id, unlike the /luna/user variant below it.
     */
    @GET("/luna/me/playlists")
    fun getMyCreatedPlaylists(@Query("cursor") cursor: String?, @Query("count") count: Int): Observable<GetCreatedPlaylistsResponse>

    @GET("/luna/user/playlists")
    fun getUserCreatedPlaylists(
        @Query("user_id") userId: String,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int
    ): Observable<GetCreatedPlaylistsResponse>

    @GET("/luna/me/collection/mixed")
    fun getMyMixedCollections(@Query("cursor") cursor: String?, @Query("count") count: Int): Observable<GetMixCollectionResponse>

    @GET("/luna/user/collection/mixed")
    fun getUserMixedCollections(
        @Query("user_id") userId: String,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int
    ): Observable<GetMixCollectionResponse>
}
