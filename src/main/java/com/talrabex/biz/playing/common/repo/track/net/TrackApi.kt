/*
 * Declares the GET request for one track by id, returning a GetTrackResponse as an RxJava
 * Observable and taking an includes list.
 */
package com.talrabex.biz.playing.common.repo.track.net

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import io.reactivex.Observable

interface TrackApi {
  @GET("/luna/track")
  fun getTrackResponse(
    @Query("track_id") trackId: String,
    @Query("includes") includes: List<String>
  ): Observable<GetTrackResponse>

  companion object Holder
}
