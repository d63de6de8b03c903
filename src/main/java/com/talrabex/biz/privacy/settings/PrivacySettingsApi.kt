/*
 * Declares the Retrofit endpoints for privacy settings: a form-encoded POST that changes a setting
 * by numeric type and string value, and a GET that queries one setting by type.
 */
package com.talrabex.biz.privacy.settings

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.talrabex.biz.privacy.settings.personalrecommend.QueryPrivacySettingResponse
import com.talrabex.biz.privacy.settings.personalrecommend.UpdatePrivacySettingResponse
import io.reactivex.Observable

/**
 * 隐私设置相关接口
 */
interface PrivacySettingsApi {
    @FormUrlEncoded
    @POST("/privacy/setting/change")
    fun updateSwitchStatus(
        @Field("setting_type") type: Int,
        @Field("setting_value") value: String
    ): Observable<UpdatePrivacySettingResponse>

    /**
     * The type travels as a URL query parameter rather than in a request body.
     */
    @GET("/privacy/setting/query")
    fun querySwitchStatus(
        @Query("setting_type") type: Int
    ): Observable<QueryPrivacySettingResponse>

    companion object
}
