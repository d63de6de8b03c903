/*
 * Declares the three GET requests under /luna/me that AccountRepository wraps in cached streams;
 * RetrofitClient.createService supplies the implementation.
 */
package com.talrabex.biz.me.account.me

import com.bytedance.retrofit2.http.GET
import io.reactivex.Observable

interface MeApi {

    /**
     * 获取个人信息
     */
    @GET("/luna/me")
    fun getMeInfo(): Observable<GetMeResponse>

    /**
     * 获取隐私设置
     */
    @GET("/luna/me/privacy/setting")
    fun getPrivacySetting(): Observable<GetPrivacySettingResponse>

    /**
     * cancel account
     */
    @GET("/luna/me/cancel")
    fun getMeCancel(): Observable<CancelAccountResponse>

    companion object
}
