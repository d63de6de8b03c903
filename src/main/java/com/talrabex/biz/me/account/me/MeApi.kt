package com.talrabex.biz.me.account.me

import com.bytedance.retrofit2.http.GET
import io.reactivex.Observable as q

/**
 * Each endpoint is a parameterless GET. AccountRepository wraps every call in a CacheObservable
 * keyed by path.
 */
interface MeApi {

    /**
     * 获取个人信息
     */
    @GET("/luna/me")
    fun getMeInfo(): q<GetMeResponse>

    /**
     * 获取隐私设置
     */
    @GET("/luna/me/privacy/setting")
    fun getPrivacySetting(): q<GetPrivacySettingResponse>

    /**
     * cancel account
     */
    @GET("/luna/me/cancel")
    fun getMeCancel(): q<CancelAccountResponse>

    companion object
}
