/*
 * Declares the POST endpoint for the daily mix feed and its request body types. The body carries
 * played-track reports, an optional boost of user selections and a first-request flag, and the
 * call returns the feed as an RxJava Observable.
 */
package com.talrabex.biz.playing.player.queue.load.loader.dailymix.net

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.talrabex.biz.playing.net.FeedResponse
import com.talrabex.biz.playing.net.PlayedTrackReport
import com.talrabex.common.arch.net.entity.BaseInfo
import io.reactivex.Observable

interface DailyMixApi {
    @POST("/luna/feed/song-tab")
    fun getFeedResponse(@Body request: DailyMixRequest): Observable<FeedResponse>

    companion object

    class DailyMixRequest(
        val playedTracks: Collection<PlayedTrackReport>,
        val selectedBoost: SelectedBoost? = null,
        val isFirstRequest: Boolean
    ) : BaseInfo

    /**
     * Every field is nullable, so a boost can be sent with nothing selected.
     */
    data class SelectedBoost(
        val selectedGenres: List<Int>?,
        val selectedLangs: List<String>?,
        val isDeviceFirstRequest: Boolean?,
        val selectedTime: Long?
    ) : BaseInfo
}
