/*
 * Retrofit-style declarations of the playlist endpoints, each returning an RxJava Observable of
 * its matching response type. The POST calls send form-encoded fields and the GET calls send query
 * parameters. Callers subscribe to the returned Observable to run the request.
 */
package com.talrabex.biz.explore.playlist.net

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import io.reactivex.Observable

interface PlaylistApi {

    /**
     * The empty companion object lets other code declare extension functions on
     * PlaylistApi.Companion.
     */
    companion object

    @FormUrlEncoded
    @POST("/luna/me/playlist")
    fun createPlaylist(
        @Field("name") name: String,
        @Field("is_private") isPrivate: Boolean
    ): Observable<CreatePlaylistResponse>

    @GET("/luna/me/playlist/wordcheck")
    fun checkSensitiveWord(
        @Query("content") content: String,
        @Query("type") type: String
    ): Observable<CheckSensitiveWordResponse>

    /**
     * Only playlistId is required; the other four fields are nullable and come back under the same
     * names in UpdatePlaylistResponse.
     */
    @FormUrlEncoded
    @POST("/luna/me/playlist/update")
    fun updatePlaylistInfo(
        @Field("playlist_id") playlistId: String,
        @Field("name") name: String?,
        @Field("description") description: String?,
        @Field("is_private") isPrivate: Boolean?,
        @Field("cover_uri") coverUri: String?
    ): Observable<UpdatePlaylistResponse>

    /**
     * The whole collection of ids is passed under the single playlist_ids field name.
     */
    @FormUrlEncoded
    @POST("/luna/me/playlist/delete")
    fun deletePlaylist(
        @Field("playlist_ids") playlistIds: Collection<String>
    ): Observable<DeletePlaylistResponse>

    @FormUrlEncoded
    @POST("/luna/me/playlist/track/append")
    fun addTrackToPlaylist(
        @Field("playlist_id") playlistId: String,
        @Field("track_ids") trackIds: Collection<String>
    ): Observable<AppendTrackResponse>

    /**
     * The cursor goes with the response's nextCursor and hasMore for paging; PlaylistQueueLoader
     * reaches this through the repository with a null cursor.
     */
    @GET("/luna/playlist/detail")
    fun getPlaylistDetail(
        @Query("playlist_id") playlistId: String,
        @Query("cursor") cursor: String?
    ): Observable<PlaylistDetailResponse>

    /**
     * The playlist is named once, and every id to remove goes in the delete_track_ids collection.
     */
    @FormUrlEncoded
    @POST("/luna/me/playlist/track/delete")
    fun deleteTrackFromPlaylist(
        @Field("playlist_id") playlistId: String,
        @Field("delete_track_ids") deleteTrackIds: Collection<String>
    ): Observable<DeleteTrackResponse>
}
