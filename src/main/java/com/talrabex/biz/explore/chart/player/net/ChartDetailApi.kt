package com.talrabex.biz.explore.chart.player.net

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Path
import io.reactivex.Observable

/**
 * A chart with its ranked tracks, for ChartQueueLoader.
 */
interface ChartDetailApi {

    @GET("/luna/charts/{chart_id}")
    fun getChartDetail(@Path("chart_id") chartId: String): Observable<ChartDetailResponse>
}
