/*
 * Builds monitoring reports for network calls and hands them to b_2 with a JSON object of extra
 * parameters. One override handles calls that finished without an error, and the other handles
 * calls that failed with a Throwable. Both fill addonParams, then call packRequestParams, which
 * adds timing fields from the request log and network figures from addNetworkStats. The only
 * shared state is the lazily opened preferences file, which is read for the crash flag. Each
 * override catches every Throwable and logs it, so a failure while monitoring never reaches the
 * caller.
 */
package com.talrabex.biz.main.init.net.ttnet

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.apm.b_2
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.l
import com.bytedance.frameworks.baselib.network.connectionclass.c
import com.bytedance.frameworks.baselib.network.http.e
import com.bytedance.ttnet.c_2
import com.talrabex.common.util.AppContext
import org.json.JSONException
import org.json.JSONObject

object ApiMonitor : e.i<com.bytedance.ttnet.d.b> {
    private val configPrefsName = "cronet_config"
    private val crashFlagKey = "has_cronet_crash"

    /**
     * Set on the first read of prefs and reused after that; the getter does not lock, so two
     * threads could each open the file once.
     */
    private var cachedPrefs: SharedPreferences? = null
    /**
     * Opens the file with MODE_PRIVATE and MODE_MULTI_PROCESS combined, so other processes of the
     * app can read it as well.
     */
    private val prefs: SharedPreferences
        get() {
            if (cachedPrefs == null) {
                cachedPrefs = AppContext.getApplication()
                        .getSharedPreferences(configPrefsName, Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
            }
            return cachedPrefs!!
        }

    override fun a(requestSize: Long, responseSize: Long, apiCate: String?, apiName: String?, defaultRequestLog: com.bytedance.ttnet.d.b?) {

        try {
            var logId = ""
            var sendHttpRequest = false
            val addonParams = JSONObject()

            // A config_retry=b marker in the category string adds log_config_retry=1 to the
            // report.
            if (apiCate?.contains("&config_retry=b") == true) {
                addonParams.put("log_config_retry", 1)
            }

            if (defaultRequestLog != null) {
                logId = defaultRequestLog.a
                // This is true only when the log's A flag is set and a_2.a("downloadFileSuccess")
                // also returns true; with no log it stays false and logId stays empty.
                sendHttpRequest = defaultRequestLog.A && com.bytedance.framwork.core.monitor.a_2.a("downloadFileSuccess")
                val event = defaultRequestLog.b
                if (event != null) {
                    // On this path both counters are copied as they are, even when zero; the error
                    // path below adds them only when they are positive.
                    addonParams.put("index", event.cdn_request_num)
                    addonParams.put("httpIndex", event.https_to_http)
                }
            }

            packRequestParams(defaultRequestLog, addonParams)

            if (sendHttpRequest) {
                b_2.a(requestSize, responseSize, apiCate, logId, apiName, 200, addonParams)
            } else {
                b_2.a(requestSize, responseSize, apiCate, logId, apiName, 200, addonParams)
            }
        } catch (e: Throwable) {
            Logger.e("ApiMonitor", "monitorApiOk notify", e)
        }
    }

    override fun a(requestSize: Long, responseSize: Long, url: String?, api: String?, defaultRequestLog: com.bytedance.ttnet.d.b?, throwable: Throwable?) {
        try {
            // The one-slot array is passed to a_2.a together with the throwable, and it is read
            // again at the fallback check below.
            val errorCodeHolder = arrayOfNulls<String>(1)
            val errorCode = com.ss.android.common.util.a_2.a(throwable, errorCodeHolder)
            val addonParams = JSONObject()
            if (throwable != null) {
                addonParams.put("ex_name", throwable!!.javaClass.name)
                var collectEx = com.bytedance.framwork.core.monitor.a_2.a("ex_message_open") ||
                        com.bytedance.framwork.core.monitor.a_2.a("debug_ex_message_open")

                // Exception text and the Cronet init message are added only when errorCode is 1
                // and at least one of the two switches returns true; ex_name is added whenever a
                // throwable exists.
                if (errorCode == 1 && collectEx) {
                    val ex_message = com.bytedance.ttnet.utils.d.a(throwable)
                    if (!l.a(ex_message))
                        addonParams.put("ex_message", ex_message)
                    val cronet_init_ex_message = c_2.a()
                    if (!l.a(cronet_init_ex_message))
                        addonParams.put("cronet_init_ex_message", cronet_init_ex_message)
                }
            }

            // If l.a accepts the slot's value and a log exists, the log's a field takes its place
            // as the id argument of both b_2 calls; that same field is written as timing_remoteIP
            // in packRequestParams.
            if (l.a(errorCodeHolder[0]) && defaultRequestLog != null) {
                errorCodeHolder[0] = defaultRequestLog!!.a
                if (defaultRequestLog!!.b != null) {
                    if (defaultRequestLog!!.b.cdn_request_num > 0) {
                        addonParams.put("index", defaultRequestLog!!.b.cdn_request_num)
                    }
                    if (defaultRequestLog!!.b.https_to_http > 0) {
                        addonParams.put("httpIndex", defaultRequestLog!!.b.https_to_http)
                    }
                }
            }
            packRequestParams(defaultRequestLog, addonParams)
            // For download requests, each of the two b_2 calls is gated by its own switch, so
            // either one, both or neither may run; for every other request both calls run.
            if (defaultRequestLog != null && defaultRequestLog!!.A) {
                if (com.bytedance.framwork.core.monitor.a_2.a("downloadFileError")) {
                    b_2.b(requestSize, responseSize, url, errorCodeHolder[0], api, errorCode, addonParams)
                }
                if (com.bytedance.framwork.core.monitor.a_2.a("downloadFileSuccess")) {
                    b_2.a(requestSize, responseSize, url, errorCodeHolder[0], api, errorCode, addonParams)
                }
            } else {
                b_2.b(requestSize, responseSize, url, errorCodeHolder[0], api, errorCode, addonParams)
                b_2.a(requestSize, responseSize, url, errorCodeHolder[0], api, errorCode, addonParams)
            }

        } catch (e: Throwable) {
            Logger.w("ApiMonitor", "monitorApiError notify", e)
        }
    }

    /**
     * Does nothing on null. The two bandwidth values come from c.b() and a_2.a(), and the Cronet
     * flags come from the ttnet config and TtnetDepend.
     */
    private fun addNetworkStats(obj: JSONObject?) {
        if (obj == null) return

        val connectionQuality = c.b()
        obj.put("nt_band_width", connectionQuality.c())
        val cdnQuality = com.bytedance.frameworks.baselib.network.connectionclass.a_2.a()
        obj.put("cdn_nt_band_width", cdnQuality.c())

        val ttnetConfig = com.bytedance.ttnet.config.a_2.a(AppContext.getApplication())
        obj.put("cronet_open", ttnetConfig.h())
        obj.put("cronet_plugin_install", TtnetDepend.P_())
        // If the flag was never written, this falls back to false.
        obj.put("cronet_crash", prefs.getBoolean(crashFlagKey, false))
    }


    /**
     * 收集请求数据
     */
    fun packRequestParams(defaultRequestLog: com.bytedance.ttnet.d.b?, addonParams: JSONObject?) {
        // Does nothing if either argument is null. A JSONException stops the filling at the
        // failing key, and the keys already added stay in addonParams.
        if (defaultRequestLog != null && addonParams != null) {
            try {
                addNetworkStats(addonParams)
                addonParams.put("appLevelRequestStart", defaultRequestLog!!.c)
                addonParams.put("beforeAllInterceptors", defaultRequestLog!!.d)
                addonParams.put("requestStart", defaultRequestLog!!.e)
                addonParams.put("responseBack", defaultRequestLog!!.f)
                addonParams.put("completeReadResponse", defaultRequestLog!!.g)
                addonParams.put("requestEnd", defaultRequestLog!!.h)
                addonParams.put("recycleCount", defaultRequestLog!!.i)

                // The detailed timing_* fields and request_log are added only when v is 0; the
                // phase timestamps above are added in every case.
                if (defaultRequestLog!!.v == 0) {
                    addonParams.put("timing_dns", defaultRequestLog!!.j)
                    addonParams.put("timing_connect", defaultRequestLog!!.k)
                    addonParams.put("timing_ssl", defaultRequestLog!!.l)
                    addonParams.put("timing_send", defaultRequestLog!!.m)
                    addonParams.put("timing_waiting", defaultRequestLog!!.q)
                    addonParams.put("timing_receive", defaultRequestLog!!.o)
                    addonParams.put("timing_total", defaultRequestLog!!.r)
                    addonParams.put("timing_isSocketReused", defaultRequestLog!!.p)
                    addonParams.put("timing_totalSendBytes", defaultRequestLog!!.s)
                    addonParams.put("timing_totalReceivedBytes", defaultRequestLog!!.t)
                    addonParams.put("timing_remoteIP", defaultRequestLog!!.a)
                    addonParams.put("request_log", defaultRequestLog!!.y)
                }

                // req_info is left out when it is null, but download is always written.
                if (defaultRequestLog!!.z != null) {
                    addonParams.put("req_info", defaultRequestLog!!.z)
                }
                addonParams.put("download", defaultRequestLog!!.A)
            } catch (e: JSONException) {
                Logger.w("ApiMonitor", "packageRequestParamters failed ", e)
            }

        }
    }

}
