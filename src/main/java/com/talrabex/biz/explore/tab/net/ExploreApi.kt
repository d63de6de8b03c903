package com.talrabex.biz.explore.tab.net

import com.bytedance.retrofit2.http.POST
import io.reactivex.Observable as q

interface ExploreApi {
    companion object

    /**
     * Sends a POST with no body; the result is wrapped in q.
     */
    @POST("/luna/discover")
    fun getDiscoverBlocks(): q<DiscoverResponse>

}
