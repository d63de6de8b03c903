/*
 * Declares the Retrofit endpoint that posts a radio id and the played tracks to get the next radio
 * tracks.
 */
package com.talrabex.biz.explore.radio.player.net

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.google.gson.annotations.SerializedName
import com.talrabex.biz.playing.net.FeedResponse
import com.talrabex.biz.playing.net.PlayedTrackReport
import com.talrabex.common.arch.net.entity.BaseInfo
import io.reactivex.Observable

interface FeedRadioApi {

    companion object

    /**
     * 电台流
     */
    @POST("/luna/feed/radio/tracks")
    fun getFeedRadioTracks(@Body params: TracksRequest): Observable<FeedResponse>

    /**
     * Gson serializes the fields as radio_id and played_tracks in the POST body.
     */
    class TracksRequest(
            @SerializedName("radio_id") val radioId: String,
            @SerializedName("played_tracks") val playedTracks: Collection<PlayedTrackReport>
    ) : BaseInfo

}
