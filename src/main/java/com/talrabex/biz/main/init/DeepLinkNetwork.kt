/*
 * Serves the deep-link SDK's INetwork calls through the app's HTTP helpers. The byte-array post
 * goes through i.a() and turns a CommonHttpException into an empty string. The map post and get
 * build a request on c_2.a(url), run it at once on the calling thread and read the whole response
 * body as text.
 */
package com.talrabex.biz.main.init

import com.bytedance.common.utility.CommonHttpException
import com.bytedance.common.utility.i
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.client.b
import com.bytedance.ttnet.c_2
import com.bytedance.ug.sdk.deeplink.interfaces.INetwork

import org.json.JSONObject

class DeepLinkNetwork : INetwork {
  override fun post(
    url: String?,
    requestHeaders: MutableMap<String, String>?,
    data: ByteArray?,
    timeout: Long,
    useGzip: Boolean,
    contentType: String?,
    addCommonParams: Boolean
  ): String {
    return try {
      i.a().a(url, data, useGzip, contentType, addCommonParams)
    } catch (e: CommonHttpException) {
      e.printStackTrace()
      ""
    }
  }

  override fun post(
    url: String?,
    params: MutableMap<String, String>?,
    addCommonParams: Boolean
  ): String {
    // sends the params as a JSON body and executes the call right away; the answer's body is returned
    return c_2.a(url).newSsCall(
      Request.a_2().a(
        com.bytedance.retrofit2.c.i(JSONObject().also {
          // With null params nothing is put, so the body is an empty JSON object.
          params?.forEach { (key, value) ->
            it.put(key, value)
          }
        }.toString())
      ).b()
    ).a().body.`in`().reader().readText()
  }


  override fun get(
    url: String?,
    requestHeaders: MutableMap<String, String>?,
    addCommonParams: Boolean,
    maxLength: Long
  ): String? {
    c_2.a(url).let {
      // Each header becomes one b(key, value) pair; when requestHeaders is null the list is null
      // too.
      val list = requestHeaders?.entries?.map { b(it.key, it.value) }
      return it.newSsCall(Request.a_2().a().a(list).b()).a().body.`in`().reader().readText()
    }
  }
}
