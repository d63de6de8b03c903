/*
 * Declares the GET endpoints for an artist's detail, albums, profile and tracks, each returning an
 * Observable of its response type.
 */
package com.talrabex.biz.explore.artist.net

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Path
import com.bytedance.retrofit2.http.Query
import io.reactivex.Observable

interface ArtistApi {

    companion object

    @GET("/luna/artists/{artist_id}")
    fun getArtistDetail(
        @Path("artist_id") artistId: String,
    ): Observable<ArtistDetailResponse>


    @GET("/luna/artists/{artist_id}/albums")
    fun getArtistAlbums(
        @Path("artist_id") artistId: String,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int,
    ): Observable<ArtistAlbumResponse>

    /**
     * Unlike the others, profile takes the artist id as a query parameter rather than a path
     * segment.
     */
    @GET("/luna/artist/profile")
    fun getArtistProfile(
        @Query("artist_id") artistId: String,
    ): Observable<ArtistProfileResponse>


    /**
     * Both cursor and count are nullable here, whereas the album endpoint requires count.
     */
    @GET("/luna/artists/{artist_id}/tracks")
    fun getArtistTracks(
        @Path("artist_id") artistId: String,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int?,
    ): Observable<ArtistTrackResponse>

}
