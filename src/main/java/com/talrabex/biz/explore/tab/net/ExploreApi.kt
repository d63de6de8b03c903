package com.talrabex.biz.explore.tab.net

import com.bytedance.retrofit2.http.POST
import io.reactivex.Observable

interface ExploreApi {
    companion object

    /**
     * Sends a POST with no body; the result is wrapped in an Observable.
     */
    @POST("/luna/discover")
    fun getDiscoverBlocks(): Observable<DiscoverResponse>

}
