// Stand-in for the bridge SDK's standard x.request method (not served): a GET or POST through the
// host's network depend (a Retrofit it builds for the URL's base); answers the HTTP status and the
// body as text. The request runs off the main thread; the answer comes back on it.
package com.bytedance.sdk.xbridge.network

import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField
import com.bytedance.sdk.xbridge.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseResultModel
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.bytedance.sdk.xbridge.runtime.depend.XBaseRuntime
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

class XRequestMethod : XCoreIDLBridgeMethod<XRequestMethod.Params, XRequestMethod.Result>() {
    override val name = "x.request"
    override val access = IDLXBridgeMethod.Access.PROTECT

    interface Params : XBaseParamModel {
        @get:XBridgeParamField(isGetter = true, keyPath = "url", required = true)
        val url: String
        @get:XBridgeParamField(isGetter = true, keyPath = "method")
        val method: String?
        @get:XBridgeParamField(isGetter = true, keyPath = "header")
        val header: Map<String, Any?>?
        @get:XBridgeParamField(isGetter = true, keyPath = "body")
        val body: Map<String, Any?>?
    }

    interface Result : XBaseResultModel {
        @get:XBridgeParamField(isGetter = true, keyPath = "httpCode") @set:XBridgeParamField(isGetter = false, keyPath = "httpCode")
        var httpCode: Number
        @get:XBridgeParamField(isGetter = true, keyPath = "response") @set:XBridgeParamField(isGetter = false, keyPath = "response")
        var response: String
    }

    interface RequestApi {
        @GET
        fun get(@Url url: String, @HeaderMap headers: Map<String, String>): Call<ResponseBody>

        @POST
        fun post(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody): Call<ResponseBody>
    }

    override fun handle(params: Params, callback: CompletionBlock<Result>, type: XBridgePlatformType) {
        val network = XBaseRuntime.INSTANCE?.hostNetworkDepend
        if (network == null) {
            callback.onFailure(0, "hostNetworkDepend not provided")
            return
        }
        val main = Handler(Looper.getMainLooper())
        val headers = params.header.orEmpty().mapValues { it.value.toString() }
        val base = params.url.split("/").take(3).joinToString("/") + "/"
        Thread {
            try {
                val api = network.createRetrofit(base, true).create(RequestApi::class.java)
                val call = if (params.method.equals("post", true)) {
                    val body = RequestBody.create(MediaType.parse("application/json"), JSONObject(params.body.orEmpty()).toString())
                    api.post(params.url, headers, body)
                } else {
                    api.get(params.url, headers)
                }
                val response = call.execute()
                val text = (response.body() ?: response.errorBody())?.string().orEmpty()
                main.post {
                    callback.onSuccess(createXModel(Result::class).apply {
                        httpCode = response.code()
                        this.response = text
                    })
                }
            } catch (e: Exception) {
                main.post { callback.onFailure(0, e.toString()) }
            }
        }.start()
    }
}
