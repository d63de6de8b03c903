/*
 * Copies a response of type u into a d built from its headers, body, status code and status
 * message.
 */
package com.talrabex.biz.hybrid.gecko

import com.bytedance.geckox.h.d
import com.bytedance.retrofit2.u

object ResponseConverter {
    fun convertResponse(response: u<String>): d {
        val headers = response.headers()
        val headersMap = hashMapOf<String, String>()
        headers.names().forEach {
            headersMap += it to headers[it].orEmpty()
        }
        // Failed responses carry a null body, but their status still comes through.
        val body = if (response.isSuccessful) response.body() else null
        val statusCode = response.code()
        val statusMessage = response.message()

        return d(headersMap, body, statusCode, statusMessage)
    }
}
