/*
 * Performs HTTP requests through RetrofitClient. One `a` posts a JSON body and converts the reply
 * with ResponseConverter; the other streams a download into the given output stream. Both reject a
 * null url, log the request, create a GeckoNetworkingService for that url and run the call
 * synchronously inside executeWithLogging.
 */
package com.talrabex.biz.hybrid.gecko

import com.bytedance.geckox.buffer.a.b
import com.bytedance.geckox.h.c
import com.bytedance.geckox.h.d
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.net.retrofit.RetrofitClient
import com.ss.android.agilelogger.ALog
import okhttp3.MediaType
import okhttp3.RequestBody

class GeckoNetworkingImpl : c {
    override fun a(url: String?, body: String?): d? {
        requireNotNull(url) {
            "GeckoNetworkingImpl, The url is null "
        }

        "doPostJson$url".logi("GeckoNetworkingImpl")

        val testService = RetrofitClient.createService(url, GeckoNetworkingService::class.java)
        // A null body is sent as an empty JSON-typed string, not rejected.
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body ?: "")
        val call = testService.doPostJson(url, requestBody)

        return executeWithLogging(url) {
            ResponseConverter.convertResponse(call.execute())
        }
    }

    override fun a(url: String?, offset: Long, outputStream: b?) {
        requireNotNull(url) {
            "GeckoNetworkingImpl, The url is null "
        }

        "downloadFile$url".logi("GeckoNetworkingImpl")

        requireNotNull(outputStream) {
            "GeckoNetworkingImpl, The outputStream is null "
        }

        val testService = RetrofitClient.createService(url, GeckoNetworkingService::class.java)
        val call = testService.downloadFile(url)

        executeWithLogging(url) {
            // A missing response body gives a null stream, so nothing is written and no error is
            // raised.
            val inputStream = call.execute().body()?.`in`()
            inputStream?.use { input ->
                val buffer = ByteArray(1024 * 4)
                var bytesRead: Int
                // Copies in 4096-byte chunks until read returns -1.
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                // `use` flushes and then closes the output stream, so it is closed when this
                // method returns.
                outputStream.use { output ->
                    output.flush()
                }
            }
        }
    }

    /**
     * Returns the result of function; any Exception is logged with its class, message and url,
     * then rethrown unchanged.
     */
    private fun <T> executeWithLogging(url: String, function: () -> T): T {
        try {
            return function()
        } catch (e: Exception) {
            "Exception:${e::class.java.simpleName},message:${e.message},url:$url".logi("GeckoNetworkingImpl")
            throw e
        }
    }
}

// Logs at INFO level through LazyLogger, initializing the logger first when needed.
private fun String.logi(tag: String) {
    // When the current level is above INFO, nothing is logged and the logger is not initialized.
    if (LazyLogger.currentLevel() <= LazyLogger.LogLevel.INFO) {
        if (!LazyLogger.isInitialized()) {
            LazyLogger.initialize()
        }
        ALog.i(LazyLogger.buildTag(tag), this)
    }
}
