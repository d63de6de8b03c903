/*
 * Exposes the radio track feed request as a user plugin. It wraps its arguments in a TracksRequest
 * and sends them through a FeedRadioApi service created by RetrofitClient.
 */
package com.talrabex.biz.explore.radio.player.repo

import com.talrabex.biz.explore.radio.player.net.FeedRadioApi
import com.talrabex.biz.playing.net.FeedResponse
import com.talrabex.biz.playing.net.PlayedTrackReport
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class RadioRepository : BaseRepository(), UserPlugin {

    private object ApiFactory : () -> FeedRadioApi {
        override fun invoke(): FeedRadioApi {
            return RetrofitClient.createService(FeedRadioApi::class.java)
        }
    }

    fun fetchFeedRadioTracks(radioId: String,
                             playedTracks: Collection<PlayedTrackReport>): Observable<FeedResponse> {
        val params = FeedRadioApi.TracksRequest(radioId, playedTracks)
        return radioApi().getFeedRadioTracks(params)
    }

    /**
     * Kotlin's lazy, in its default synchronized mode, creates the service once on the first
     * fetch, with ApiFactory as the initializer.
     */
    private val feedRadioApi: FeedRadioApi by lazy(ApiFactory)

    private fun radioApi(): FeedRadioApi {
        return feedRadioApi
    }
}
