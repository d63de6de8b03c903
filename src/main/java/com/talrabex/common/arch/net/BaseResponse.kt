/*
 * Holds the status fields shared by response classes and answers the ResponseInterface queries
 * from them: success means statusCode equals NETWORK_REQUEST_SUCCESS (0), and the id and server
 * time come straight from statusInfo.
 */
package com.talrabex.common.arch.net

import com.talrabex.common.net.response.ResponseInterface

abstract class BaseResponse : ResponseInterface {
    companion object {
        const val NETWORK_REQUEST_SUCCESS = 0
        const val NETWORK_REQUEST_FAILED = 1

        const val NO_COPYRIGHT = 1000010
        const val USER_UNLOGIN = 100001
    }

    var statusCode: Int = 0

    var statusInfo: ResponseInfo = ResponseInfo()
        set(value) {
            field = value
        }

    var isFromCache: Boolean = false

    override fun isSuccess(): Boolean {
        return statusCode == NETWORK_REQUEST_SUCCESS
    }

    override fun getStatus(): Int {
        return statusCode
    }

    override fun getStatusMessage(): String? {
        val msg = statusInfo.statusMsg

        return when {
            isSuccess() -> msg
            // On failure a null or empty message becomes a fixed fallback text, so any non-zero
            // status yields a non-empty message.
            msg.isNullOrEmpty() -> "Unknown Error"
            else -> msg
        }
    }

    override fun getId() = statusInfo.logId

    override fun getServerUTCSecond() = statusInfo.now
}
