/*
 * Supplies the bridge runtime with Retrofit services built by the app's RetrofitClient.
 * createRetrofit wraps the base URL in a BaseUrlRetrofit, whose create passes that URL and the
 * service interface to RetrofitClient.createService; isUseOkHttp is ignored.
 */
package com.talrabex.biz.hybrid.spark.config.bridge.depend

import com.bytedance.sdk.xbridge.runtime.depend.IHostNetworkDepend
import com.bytedance.sdk.xbridge.runtime.depend.XIRetrofit
import com.talrabex.common.net.retrofit.RetrofitClient

class HostNetworkDependImpl : IHostNetworkDepend {

    override fun createRetrofit(baseUrl: String, isUseOkHttp: Boolean): XIRetrofit = BaseUrlRetrofit(baseUrl)

    class BaseUrlRetrofit(private val baseUrl: String) : XIRetrofit {
        override fun <T> create(service: Class<T>): T {
            return RetrofitClient.createService(baseUrl, service)
        }
    }
}
