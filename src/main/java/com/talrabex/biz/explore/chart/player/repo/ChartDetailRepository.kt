/*
 * Loads chart details for the explore chart player by forwarding requests to a Retrofit service
 * built from ChartDetailApi, returning the network result as an RxJava Observable.
 */
package com.talrabex.biz.explore.chart.player.repo

import com.talrabex.biz.explore.chart.player.net.ChartDetailApi
import com.talrabex.biz.explore.chart.player.net.ChartDetailResponse
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class ChartDetailRepository : BaseRepository(), UserPlugin {
    /**
     * The lazy delegate builds the Retrofit service on the first loadChartDetail call and then
     * reuses that one instance.
     */
    private val chartDetailApi by lazy {
        RetrofitClient.createService(ChartDetailApi::class.java)
    }

    /**
     * The chartId is passed through unchanged, and errors from the API reach subscribers directly.
     */
    fun loadChartDetail(chartId: String) : Observable<ChartDetailResponse> {
        return chartDetailApi.getChartDetail(chartId)
    }
}
