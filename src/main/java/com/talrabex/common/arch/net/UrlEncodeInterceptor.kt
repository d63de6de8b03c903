/*
 * Rewrites each outgoing request so every "+" in its url becomes "%20", then passes the rebuilt
 * request on down the chain.
 */
package com.talrabex.common.arch.net

import com.bytedance.retrofit2.b.a_2
import com.bytedance.retrofit2.u

/**
 * 将请求 url 中的 "+" 替换为 "%20"
 */
class UrlEncodeInterceptor : a_2 {
    @Throws(Exception::class)
    override fun intercept(chain: a_2.a_3): u<*> {
        val request = chain.a()
        val url = request.url
        val query = "+"
        val replacement = "%20"
        // String.replace swaps all occurrences, in the path and the query alike.
        val encodedUrl = url.replace(query, replacement)
        val newRequest = request.newBuilder().a(encodedUrl).b()
        return chain.a(newRequest)
    }
}
