// Stand-in for the hybrid monitor SDK's JSB report entities (monitorV2, not served).
package com.bytedance.android.monitorV2.entity

class WebJsbInfo {
    var bridgeName: String? = null
    var statusCode: Int = 0
    var statusDescription: String? = null
    var invokeTime: Long = 0
    var callbackTime: Long = 0
    var costTime: Long = 0
}

class WebJsbError {
    var bridgeName: String? = null
    var errorCode: Int = 0
    var errorMessage: String? = null
}

class LynxJsbInfo {
    private var bridgeName: String? = null
    private var statusCode = 0
    private var statusDescription: String? = null
    private var invokeTime = 0L
    private var callbackTime = 0L
    private var costTime = 0L

    fun setBridgeName(name: String?) { bridgeName = name }
    fun getBridgeName() = bridgeName
    fun setStatusCode(code: Int) { statusCode = code }
    fun getStatusCode() = statusCode
    fun setStatusDescription(description: String?) { statusDescription = description }
    fun setInvokeTime(time: Long) { invokeTime = time }
    fun getInvokeTime() = invokeTime
    fun setCallbackTime(time: Long) { callbackTime = time }
    fun getCallbackTime() = callbackTime
    fun setCostTime(time: Long) { costTime = time }
}

class LynxJsbError {
    private var bridgeName: String? = null
    private var errorCode = 0
    private var errorMessage: String? = null

    fun setBridgeName(name: String?) { bridgeName = name }
    fun getBridgeName() = bridgeName
    fun setErrorCode(code: Int) { errorCode = code }
    fun getErrorCode() = errorCode
    fun setErrorMessage(message: String?) { errorMessage = message }
}

/** A page's failed fetch through the bridge. */
class FetchError {
    var method: String? = null
    var url: String? = null
    var statusCode: Int = -1
    var requestErrorCode: Int = -1
    var requestErrorMsg: String? = null
}
