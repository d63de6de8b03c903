/*
 * Declares one GET endpoint that sends the query text, scene and search id as query parameters and
 * emits the parsed SugResponse as an RxJava Observable.
 */
package com.talrabex.biz.search.sug.list.net

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.talrabex.biz.search.sug.list.net.data.SugResponse
import io.reactivex.Observable

interface SugApi {
    companion object

    @GET("/luna/sug")
    fun getSugResponse(@Query("q") sugQuery: String, @Query("sug_scene") sugScene: String, @Query("sug_search_id") sugSearchId: String): Observable<SugResponse>
}
