/*
 * Declares a POST endpoint that sends a related-track request body and returns the feed as an
 * RxJava Observable. The nested request carries artist ids, track ids, a scene name and
 * played-track reports, which Gson writes under snake_case keys.
 */
package com.talrabex.biz.search.queue_loader.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.google.gson.annotations.SerializedName
import com.talrabex.biz.playing.net.FeedResponse
import com.talrabex.biz.playing.net.PlayedTrackReport
import com.talrabex.common.arch.net.entity.BaseInfo
import io.reactivex.Observable

/**
 * 推荐接口 api
 *
 */
interface RelatedApi {
    companion object

    @POST("/luna/track/related")
    fun getRelatedFeedResponse(@Body request: RelatedRequest): Observable<FeedResponse>

    class RelatedRequest(
        @SerializedName("artist_ids")
        val artistIds: Collection<String>,
        @SerializedName("track_ids")
        val trackIds: Collection<String>,
        @SerializedName("scene_name")
        val sceneName: String,
        @SerializedName("played_tracks")
        val playedTracks: Collection<PlayedTrackReport>): BaseInfo
}
