/*
 * Supplies the Frankie hotfix SDK with app identity values and a way to fetch patch information.
 * The constructor values are returned by the getters and appended as query parameters by
 * buildRequestUrl. executePatchRequest uses that URL, a Content-Type header and
 * localPatchInfoBytes to build a request, then reads the whole reply as UTF-8 text. isMainProcess
 * returns c.b applied to the application.
 */
package com.talrabex.biz.main.init.hotfix

import android.app.Application
import android.net.Uri
import android.os.Build
import com.bytedance.frankie.IFrankieConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.common.utils.c
import com.bytedance.retrofit2.c.e
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.client.b
import com.bytedance.ttnet.c_2
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.text.Charsets

class FrankieConfigImpl(
    private val application: Application,
    private val versionCode: String,
    private val updateVersionCode: String,
    private val appId: String,
    private val deviceId: String,
    private val channel: String,
) : IFrankieConfig {
    /**
     * versionCode has no getter here. It reaches the server only as the version_code query
     * parameter.
     */
    override fun getApplication() = application

    override fun getUpdateVersionCode() = updateVersionCode

    override fun getAppId() = appId

    override fun getDeviceId() = deviceId

    override fun getChannel() = channel

    @Throws(IOException::class)
    override fun executePatchRequest(
        maxSize: Int,
        pluginConfigServerUrl: String,
        localPatchInfoBytes: ByteArray,
        contentType: String
    ): String? {
        // Every argument, including the byte array, goes to PatchProxy. A supported result, which
        // may be null, is returned instead of making the network call.
        val proxyResult = PatchProxy.proxy(
            arrayOf(
                maxSize,
                pluginConfigServerUrl,
                localPatchInfoBytes,
                contentType
            ), this, changeQuickRedirect, false, 4608
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as String?
        }

        val url = buildRequestUrl(pluginConfigServerUrl)
        val request = Request.Builder()
            .url(url)
            .headers(listOf(b("Content-Type", contentType)))
            .a(e(contentType, localPatchInfoBytes))
            .build()

        // This call is outside the try below, so its exceptions propagate to the caller, as
        // @Throws declares.
        val response = c_2.a(pluginConfigServerUrl).newSsCall(request).a()
        val reader = BufferedReader(InputStreamReader(response.body.`in`(), Charsets.UTF_8))
        var result: String? = null
        try {
            // If readText throws, result stays null and null is returned. The finally block still
            // closes the reader.
            result = reader.readText()
        } catch (ex: Exception) {

        } finally {
            reader.close()
        }
        return result
    }

    private fun buildRequestUrl(patchServerUrl: String): String {
        val proxyResult = PatchProxy.proxy(arrayOf(patchServerUrl), this, changeQuickRedirect, false, 4609)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }

        // buildUpon keeps any query the URL already has, so a URL ending in ?x=1 gains
        // &device_id=…&channel=… after it.
        val uriBuilder = Uri.parse(patchServerUrl).buildUpon()
        uriBuilder.appendQueryParameter("device_id", deviceId)
            .appendQueryParameter("channel", channel)
            .appendQueryParameter("aid", appId)
            .appendQueryParameter("device_platform", "android")
            .appendQueryParameter("os_api", Build.VERSION.SDK_INT.toString())
            .appendQueryParameter("version_code", versionCode)
            .appendQueryParameter("update_version_code", updateVersionCode)
        try {
            // Releases longer than 10 characters are cut to their first 10, so "12.1.0-beta-test"
            // becomes "12.1.0-bet". On failure the error is logged and the URL is built without
            // os_version.
            Build.VERSION.RELEASE.let { version ->
                uriBuilder.appendQueryParameter("os_version", if (version.length > 10) version.substring(0, 10) else version)
            }
        } catch (e: java.lang.Exception) {
            val tag = LazyLogger.buildTag("hotfix")
            if (LazyLogger.logLevel.compareTo(LazyLogger.LogLevel.ERROR) <= 0) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(tag, "config_frankie_fail, ${e.stackTraceToString()}")
            }
        }
        return uriBuilder.build().toString()
    }

    override fun isMainProcess(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4607)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }

        return c.b(application)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
