// Stand-in for the XBridge runtime's network depend (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.runtime.depend

interface IHostNetworkDepend {
    fun createRetrofit(baseUrl: String, isUseOkHttp: Boolean): XIRetrofit
}

interface XIRetrofit {
    fun <T> create(service: Class<T>): T
}
