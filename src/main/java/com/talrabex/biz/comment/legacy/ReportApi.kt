/*
 * Declares the endpoint that posts a report as a JSON body built from ReportParams.
 */
package com.talrabex.biz.comment.legacy

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.POST
import com.google.gson.annotations.SerializedName

import io.reactivex.Observable

interface ReportApi {
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/luna/case")
    fun report(@Body reportParams: ReportParams): Observable<ReportResponse>

    companion object {
    }

    /**
     * Gson reads the private fields directly, so the JSON keys are the snake_case names in
     * SerializedName rather than the property names.
     */
    data class ReportParams(
        @SerializedName("group_id")
        private var groupId: String? = null,
        @SerializedName("reason")
        private var reason: String? = null,
        @SerializedName("group_type")
        private var groupType: String? = null
    )
}
