/*
 * Adapts the common network client to the install library's HTTP interface. Every request ends in
 * a call on the wrapped client, whose HTTP failures are rethrown as RangersHttpException with the
 * same response code and cause.
 */
package com.talrabex.biz.main.init.tea

import com.bytedance.bdinstall.ac
import com.bytedance.common.utility.CommonHttpException

class RangersHttpClient : ac {

    private val client: com.bytedance.article.common.network.a_2 = com.bytedance.article.common.network.a_2()

    override fun b(url: String?, data: ByteArray? , headers: MutableMap<String, String>?): ByteArray {
        return try {
            client.b(url, data, headers, null)
        } catch (e: CommonHttpException) {
            throw com.bytedance.bdinstall.RangersHttpException(e.responseCode, e.cause)
        }
    }

    override fun a(url: String?, data: ByteArray? , headers: MutableMap<String, String>?): String {
        return try {
            client.a(url, data, headers, null)
        } catch (e: CommonHttpException) {
            throw com.bytedance.bdinstall.RangersHttpException(e.responseCode, e.cause)
        }
    }

    override fun a(url: String?, headers: MutableMap<String, String>?): String {
        return try {
            client.a(url, headers, null)
        } catch (e: CommonHttpException) {
            throw com.bytedance.bdinstall.RangersHttpException(e.responseCode, e.cause)
        } catch (e: Exception) {
            throw com.bytedance.bdinstall.RangersHttpException(400, e.cause)
        }
    }

    /**
     * The encoding value is sent as the Content-Type header. When it is null or empty, an empty
     * header map is passed to the three-argument overload.
     */
    override fun a(url: String?, bytes: ByteArray?, encoding: String?): String {
        val headers = hashMapOf<String, String>()
        if (!encoding.isNullOrEmpty()) {
            headers["Content-Type"] = encoding
        }
        return a(url, bytes, headers)
    }
}
