/*
 * Declares the endpoints for the recently played list. A cursor-paged GET reads the list, and two
 * POST calls add or delete tracks by id. Each call returns an RxJava Observable of its response.
 */
package com.talrabex.biz.playing.common.repo.recent.net

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.talrabex.common.arch.net.EmptyResponse
import com.talrabex.common.arch.net.entity.BaseInfo

import io.reactivex.Observable

/**
 * 最近播放api
 */
interface RecentApi {

    /**
     * 获取最近播放歌曲
     */
    @GET("/luna/me/recently-played")
    fun getRecentlyPlayedTracks(@Query("cursor") cursor: String, @Query("count") count: Int) : Observable<GetRecentlyPlayedTracksResponse>

    /**
     * 上传最近播放歌曲
     */
    @POST("/luna/me/recently-played")
    fun addRecentlyPlayedTracks(@Body body: TrackIdsBody): Observable<EmptyResponse>

    /**
     * 删除最近播放歌曲
     */
    @POST("/luna/me/recently-played/delete")
    fun deleteRecentlyPlayedTracks(@Body body: TrackIdsBody): Observable<EmptyResponse>

    /**
     * Request body shared by both POST calls; its type lets the ids collection hold null entries.
     */
    class TrackIdsBody(val trackIds: Collection<String?>): BaseInfo

    companion object
}
