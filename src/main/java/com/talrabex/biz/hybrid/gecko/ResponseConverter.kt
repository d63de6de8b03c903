package com.talrabex.biz.hybrid.gecko

import com.bytedance.geckox.h.d
import com.bytedance.retrofit2.u

object ResponseConverter {
    fun convertResponse(response: u<String>): d {
        val headers = response.c()
        val headersMap = hashMapOf<String, String>()
        // If a header name repeats, only its last value is kept.
        headers.forEach {
            headersMap += it.a() to it.b()
        }
        val body = if (response.d()) response.e() else null
        val statusCode = response.b()
        val statusMessage = response.a().c()

        return d(headersMap, body, statusCode, statusMessage)
    }
}
