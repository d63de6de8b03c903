/*
 * Builds a related-track request from ids, a scene and played-track reports, and forwards it to
 * the endpoint. The Observable is returned untouched, so callers choose threads and subscription.
 */
package com.talrabex.biz.search.queue_loader.repo

import com.talrabex.biz.playing.net.FeedResponse
import com.talrabex.biz.playing.net.PlayedTrackReport
import com.talrabex.biz.search.net.RelatedScene
import com.talrabex.biz.search.queue_loader.api.RelatedApi
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

/**
 * 推荐仓库
 *
 */
class RelatedRepository : BaseRepository(), UserPlugin {

    /**
     * The service is created on first use of api, not when the repository is built; lazy's default
     * mode synchronizes that first creation.
     */
    private val apiLazy = lazy {
        RetrofitClient.createService(RelatedApi::class.java)
    }

    private val api get() = apiLazy.value

    fun fetchRelated(
        artistIds: Collection<String>,
        trackIds: Collection<String>,
        relatedScene: RelatedScene,
        playedTracks: Collection<PlayedTrackReport>
    ): Observable<FeedResponse> {
        // The scene enum goes into the request as its value string.
        val request = RelatedApi.RelatedRequest(
            artistIds = artistIds,
            trackIds = trackIds,
            sceneName = relatedScene.value,
            playedTracks = playedTracks
        )
        return api.getRelatedFeedResponse(request)
    }
}
