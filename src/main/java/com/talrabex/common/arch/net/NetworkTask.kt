/*
 * Performs one blocking GET from run and reports the outcome to the completion listener, if one is
 * set, as either a JSONObject or an Error carrying a code. The listener and headers are read
 * during run, so they must be set before it starts. The live call is kept in a field so
 * cancelRequest can cancel it. A failure is reported with the HTTP status code, with -9994 for a
 * body that is not valid JSON, or with -1 for any other exception.
 */
package com.talrabex.common.arch.net

import com.bytedance.common.utility.b.d
import com.bytedance.retrofit2.b_2
import com.bytedance.ttnet.INetworkApi
import com.bytedance.ttnet.utils.RetrofitUtils
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import com.ss.ttvideoengine.net.TTVNetClient
import com.ss.ttvideoengine.utils.Error
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.LinkedList

/**
 * Runs a GET request and reports the parsed JSON result to the completion listener.
 */
class NetworkTask(
    private val background: Boolean,
    private val url: String?
) : d(background) {
    private var call: b_2<String>? = null

    /**
     * Callers fill this list before run; the same list object is handed to doGet.
     */
    val headers: LinkedList<com.bytedance.retrofit2.client.b> = LinkedList()
    private var listener: TTVNetClient.CompletionListener? = null

    fun setCompletionListener(listener: TTVNetClient.CompletionListener?) {
        this.listener = listener
    }

    override fun run() {
        // params starts empty, and the same map is passed to both the URL helper and doGet.
        val params = LinkedHashMap<String, String>()
        try {
            val base = com.bytedance.frameworks.baselib.network.http.util.g.a(url, params)
            val requestUrl = base.first
            val tradePath = base.second
            var exception: Exception? = null
            var code = -1
            var resultJson: JSONObject? = null
            val api = RetrofitUtils.a(requestUrl, INetworkApi::class.java)
            try {
                val call =
                    api
                        .doGet(
                            true,
                            20480,
                            tradePath,
                            params,
                            headers,
                            null
                        )
                // Stored before execute so cancelRequest can reach the call while it is running.
                this.call = call

                val rsp = call.execute()
                val body = rsp.body()
                // The HTTP status is kept even on failure, so a non-successful response reports
                // it, e.g. 404 with the message "java.lang.Exception: http fail".
                code = rsp.code()
                if (rsp.isSuccessful) {
                    resultJson = JSONObject(body)
                } else {
                    exception = Exception("http fail")
                }
            } catch (e: JSONException) {
                exception = e
                // -9994 marks a body that was received but could not be parsed as JSON.
                code = -9994
            } finally {
                // Runs on every exit from the inner try and logs only at verbose level,
                // initializing the logger first if needed.
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.VERBOSE) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.v(LazyLogger.formatTag(TAG), "start task finally called")
                }
            }
            if (exception == null) {
                if (resultJson != null) {
                    listener?.onCompletion(resultJson, null)
                } else {
                    listener?.onCompletion(
                        null,
                        Error("", code, "null json")
                    )
                }
            } else {
                listener?.onCompletion(
                    resultJson,
                    Error("", code, exception.toString())
                )
            }
        } catch (e: Exception) {
            // Any other exception, such as one thrown by execute or the URL helper, is reported
            // with code -1 and a null result.
            listener?.onCompletion(
                null,
                Error("", -1, e.toString())
            )
        }
    }

    fun cancelRequest() {
        if (call != null) {
            if (!call!!.isCanceled) {
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.VERBOSE) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.v(LazyLogger.formatTag(TAG), "TTPlayNetworkService cancel")
                }
                call!!.cancel()
            }
            // Cleared whether or not the call was already canceled, so a second cancelRequest does
            // nothing.
            call = null
        }
    }

    companion object {
        private const val TAG = "TTPlayNetworkService"
    }

}
