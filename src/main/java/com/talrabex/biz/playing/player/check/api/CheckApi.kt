/*
 * Declares a POST endpoint that sends a list of track ids as the request body and delivers the
 * parsed check response through an RxJava Observable.
 */
package com.talrabex.biz.playing.player.check.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.talrabex.biz.playing.player.check.NetMCheckTrackResponse
import com.talrabex.common.arch.net.entity.BaseInfo
import io.reactivex.Observable

interface CheckApi {
    @POST("/luna/track/mcheck")
    fun getMCheckTracksResponse(@Body params: CheckTrackRequestParams): Observable<NetMCheckTrackResponse>

    companion object Holder

    data class CheckTrackRequestParams(val trackIds: List<String>) : BaseInfo {
        /**
         * Overrides the data-class toString so log output shows a fixed type label.
         */
        override fun toString(): String {
            return "NetMCheckTrackRequestParams(trackIds=$trackIds)"
        }
    }
}
