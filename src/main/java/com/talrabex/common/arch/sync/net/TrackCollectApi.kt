/*
 * Declares the calls that add tracks to the current user's collection or remove them, each posting
 * a batch of track ids and returning an RxJava Observable.
 */
package com.talrabex.common.arch.sync.net

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.talrabex.common.arch.net.entity.BaseInfo

import io.reactivex.Observable

interface TrackCollectApi {

    companion object

    /**
     * Collect and delete share this body, so one request covers many track ids.
     */
    class TrackIdsRequest(val trackIds: Collection<String>): BaseInfo

    /**
     * 收藏歌曲
     */
    @POST("/luna/me/collection/track")
    fun collectTracks(@Body request: TrackIdsRequest): Observable<CollectTrackResponse>

    /**
     * 取消收藏歌曲
     */
    @POST("/luna/me/collection/track/delete")
    fun deleteCollectTracks(
        @Body request: TrackIdsRequest
    ): Observable<DeleteCollectedTrackResponse>
}
