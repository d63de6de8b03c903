/*
 * Fetches search results from the network through a service that RetrofitClient creates lazily on
 * first use.
 */
package com.talrabex.biz.search.result.repo

import com.talrabex.biz.search.result.net.SearchResultApi
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.result.net.data.SearchResponse
import com.talrabex.biz.search.result.net.data.SearchType
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class SearchResultRepository: BaseRepository(), UserPlugin {

    private val api: SearchResultApi by lazy {
        RetrofitClient.createService(SearchResultApi::class.java)
    }

    /**
     * Search type and method are sent as their value strings. A null method becomes an empty
     * string, while a null from or extra is passed through as it is.
     */
    fun searchResults(
        searchType: SearchType,
        query: String,
        from: String?,
        searchId: String,
        method: SearchMethod?,
        extra: String?
    ): Observable<SearchResponse> = api
        .getSearchResponse(searchType.value, query, from, searchId, method?.value ?: "", extra)
}
