/*
 * Declares a POST endpoint that sends a batch of ReportAction entries and emits the server's reply
 * as an RxJava Observable.
 */
package com.talrabex.biz.playing.player.action.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.google.gson.annotations.SerializedName
import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.sync.net.ReportActionsResponse
import io.reactivex.Observable

interface ReportActionApi {
    @POST("/luna/action")
    fun getReportActionsResponse(@Body params: ActionParams): Observable<ReportActionsResponse>

    /**
     * Request body: the list is serialized as a JSON array under the key "actions".
     */
    data class ActionParams(
        @SerializedName("actions")
        val actions: List<ReportAction>
    ) : BaseInfo

    companion object Holder {
    }
}
