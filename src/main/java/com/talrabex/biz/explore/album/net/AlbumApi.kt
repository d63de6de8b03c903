/*
 * Declares the Retrofit endpoint that fetches one album's detail as an RxJava Observable.
 */
package com.talrabex.biz.explore.album.net

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Path
import io.reactivex.Observable

interface AlbumApi {
    companion object

    @GET("/luna/albums/{album_id}")
    fun getAlbumDetail(@Path("album_id") albumId: String): Observable<AlbumDetailResponse>
}
