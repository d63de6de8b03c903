/*
 * Declares one HTTP GET call to the settings endpoint, returned as an RxJava Observable of
 * SettingsResponse.
 */
package com.talrabex.biz.main.init.config

import com.bytedance.retrofit2.http.GET
import io.reactivex.Observable

interface SettingsConfigApi {

    @GET("/service/settings/v3/")
    fun loadConfig(): Observable<SettingsResponse>

    companion object
}
