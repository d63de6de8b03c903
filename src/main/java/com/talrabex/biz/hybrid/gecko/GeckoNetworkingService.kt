/*
 * Declares Retrofit endpoints that take the full URL per call through @Url: a plain GET, a form
 * POST, a JSON POST and a streaming download, each returning a b_2.
 */
package com.talrabex.biz.hybrid.gecko

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.c.g
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url
import okhttp3.RequestBody

interface GeckoNetworkingService {
    @GET
    fun doGet(@Url url: String, @AddCommonParam addCommonParam: Boolean?): b_2<String>

    @FormUrlEncoded
    @POST
    fun doPost(
        @Url url: String,
        @FieldMap(encoded = true) fields: Map<String, String>,
        @AddCommonParam addCommonParam: Boolean?
    ): b_2<String>

    /**
     * addCommonParam defaults to true here and on downloadFile, so GeckoNetworkingImpl can omit
     * it; doGet and doPost must be given it.
     */
    @POST
    fun doPostJson(
        @Url url: String,
        @Body body: RequestBody,
        @AddCommonParam addCommonParam: Boolean? = true
    ): b_2<String>

    @Streaming
    @GET
    fun downloadFile(@Url url: String, @AddCommonParam addCommonParam: Boolean? = true): b_2<g>
}
