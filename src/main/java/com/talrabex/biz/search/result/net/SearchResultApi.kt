/*
 * Retrofit-style API that fetches search results as an RxJava Observable of SearchResponse.
 */
package com.talrabex.biz.search.result.net

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Path
import com.bytedance.retrofit2.http.Query
import com.talrabex.biz.search.result.net.data.SearchResponse
import io.reactivex.Observable

interface SearchResultApi {
    /**
     * search_type fills the path segment, q, search_id and search_method are non-null, and cursor
     * and from_search_id may be null.
     */
    @GET("/luna/search/{search_type}")
    fun getSearchResponse(
        @Path("search_type") type: String,
        @Query("q") query: String,
        @Query("cursor") cursor: String?,
        @Query("search_id") searchId: String,
        @Query("search_method") searchMethod: String,
        @Query("from_search_id") fromSearchId: String?
    ): Observable<SearchResponse>

    companion object {
    }
}
