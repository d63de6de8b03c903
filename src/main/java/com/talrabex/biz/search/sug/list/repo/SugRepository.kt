/*
 * Repository that fetches sug results through a lazily created SugApi service, passing the
 * SugScene to the request as its string value.
 */
package com.talrabex.biz.search.sug.list.repo

import com.talrabex.biz.search.sug.list.net.SugApi
import com.talrabex.biz.search.sug.list.net.data.SugResponse
import com.talrabex.biz.search.sug.list.net.data.SugScene
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class SugRepository: BaseRepository(), UserPlugin {

    /**
     * Built on the first fetch, so no service is created until a request is made.
     */
    private val api: SugApi by lazy {
        RetrofitClient.createService(SugApi::class.java)
    }

    fun fetchSugResponse(sugQuery: String, sugScene: SugScene, sugSearchId: String): Observable<SugResponse> {
        return api.getSugResponse(sugQuery, sugScene.value, sugSearchId)
    }
}
