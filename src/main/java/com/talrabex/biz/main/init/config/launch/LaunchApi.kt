/*
 * Describes the launch-info request, a GET on /luna/launch that returns an Observable response.
 */
package com.talrabex.biz.main.init.config.launch

import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.ttnet.d.d
import com.talrabex.biz.main.launch.GetLaunchResponse
import io.reactivex.Observable

/**
 * 获取启动信息
 */
interface LaunchApi {
    companion object {
        /**
         * Default extra info for any call that passes none, with connect, read and write timeouts
         * each set to 2000.
         */
        val defaultExtraInfo = d().apply {
            timeout_connect = 2000
            timeout_read = 2000
            timeout_write = 2000
        }
    }
    @GET("/luna/launch")
    fun getLaunchInfo(@ExtraInfo extraInfo: Any = defaultExtraInfo): Observable<GetLaunchResponse>
}
