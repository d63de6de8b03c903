/*
 * Serves as the app's TTNet dependency, in one object that implements several of the library's
 * callback interfaces. It supplies the application context, multi-process preference reads and
 * writes, common request parameters, fixed host tables, a lazily computed host suffix and the
 * bypass host and path lists. init must run once at startup. It sets up the chromium adapters with
 * a TtnetConfigProvider, registers this object and SampleDecider, starts TTNet, then reads the
 * carrier name and applies the query filter config. Shared mutable state is small: cronetEnabled,
 * networkCarrier and two lazies.
 */
package com.talrabex.biz.main.init.net.ttnet

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import com.bytedance.applog.AppLog
import com.bytedance.bdinstall.Level
import com.bytedance.bdinstall.i
import com.bytedance.bdinstall.z
import com.bytedance.common.utility.Logger
import com.bytedance.frameworks.baselib.network.http.e
import com.bytedance.frameworks.baselib.network.http.util.g
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ttnet.TTNetInit
import com.bytedance.ttnet.a_2
import com.bytedance.ttnet.d.b
import com.bytedance.ttnet.d_2
import com.talrabex.common.arch.config.GeckoConfig2
import com.talrabex.common.arch.net.NetworkSpeedManager
import com.talrabex.common.arch.util.AppInfo
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.util.AppContext
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

object TtnetDepend : a_2(), z, e.b<b>, e.f, d_2 {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * The default Kotlin lazy is synchronized. HostNameSupplier runs once, on the first read of
     * hostSuffixValue.
     */
    private val hostSuffixLazy = lazy(HostNameSupplier)
    /**
     * The first entry is read from GeckoConfig2 when this object is initialized. The list is used
     * both by isBypassUrl and by BypassJsonSupplier's host array.
     */
    internal val bypassHostList = listOf(
        GeckoConfig2.instance.host,
        "*.resource-cdn.example",
        "mon.service-a.example",
        "sf1-cdn.static-a.example",
        "sf3-cdn.static-a.example",
        "log.service-a.example",
        "boe.i.service-a.example",
        "jsb.service-a.example"
    )
    /**
     * Empty, so the path loop in isBypassUrl never matches and the JSON path list is [].
     */
    internal val bypassPathList = emptyList<String>()
    private val bypassBoeJsonLazy = lazy(BypassJsonSupplier)
    /**
     * Built with the object. The same instance is passed to both chromium adapters in init.
     */
    private val bypassProvider = TtnetConfigProvider()
    /**
     * Stays null until readCarrierName runs at the end of init. It also stays null when the
     * telephony service is missing.
     */
    private var networkCarrier: String? = null
    /**
     * Set to false only when the chromium adapter setup in init throws. P_ reports this flag.
     */
    private var cronetEnabled = true

    /**
     * Checks the host against every host pattern and then the path against every path pattern,
     * using g.a, and returns on the first true. A relative or malformed url yields a null host or
     * path, which is passed to g.a as it is.
     */
    fun isBypassUrl(url: String): Boolean {
        val result = PatchProxy.proxy(arrayOf(url), this, changeQuickRedirect, false, 4726)
        if (result.isSupported) {
            return result.result as Boolean
        }

        val uri = Uri.parse(url)
        val host = uri.host
        val path = uri.path

        for (hostRegex in bypassHostList) {
            if (g.a(host, hostRegex)) {
                return true
            }
        }

        for (pathRegex in bypassPathList) {
            if (g.a(path, pathRegex)) {
                return true
            }
        }

        return false
    }

    /**
     * Every method here that needs a context (common params, dpi) gets the application context
     * through this method.
     */
    override fun d(): Context {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4727)
        if (result.isSupported) {
            return result.result as Context
        }

        return AppContext.getApplication()
    }

    override fun P_(): Boolean {
        return cronetEnabled
    }

    override fun a(
        context: Context,
        tag: String,
        label: String,
        params: JSONObject
    ) {
        if (PatchProxy.proxy(arrayOf(context, tag, label, params), this, changeQuickRedirect, false, 4720).isSupported) {
            return
        }

        Logger.i("TTNetDepend", "mobOnEvent: $tag | $label | $params")
    }

    override fun a(context: Context, setting: JSONObject) {
        if (PatchProxy.proxy(arrayOf(context, setting), this, changeQuickRedirect, false, 4715).isSupported) {
            return
        }

        Logger.i("TTNetDepend", "onAppConfigUpdated: $setting")
    }

    override fun a(context: Context, key: String, defaultValue: Int): Int {
        val result = PatchProxy.proxy(arrayOf(context, key, defaultValue), this, changeQuickRedirect, false, 4712)
        if (result.isSupported) {
            return result.result as Int
        }

        // Reads from the multi-process preference reader and falls back to defaultValue when the
        // key is missing.
        return MultiProcessSharedProvider.getReader(context).getInt(key, defaultValue)
    }

    override fun a(context: Context, key: String, defaultValue: String): String {
        val result = PatchProxy.proxy(arrayOf(context, key, defaultValue), this, changeQuickRedirect, false, 4732)
        if (result.isSupported) {
            return result.result as String
        }

        return MultiProcessSharedProvider.getReader(context).getString(key, defaultValue)
    }

    /**
     * Writes each entry whose value is an Int, Long, Float, Boolean or String in one synchronous
     * commit. Other types are skipped without notice, so {"a":1,"b":2.0} writes only "a" because
     * 2.0 is a Double. A null map writes nothing, and any throwable is swallowed.
     */
    override fun a(context: Context, values: Map<String, *>?) {
        if (PatchProxy.proxy(arrayOf(context, values), this, changeQuickRedirect, false, 4733).isSupported) {
            return
        }

        try {
            values?.let {
                MultiProcessSharedProvider.getEditor(context).apply {
                    for (entry in it.entries) {
                        val k = entry.key
                        val v = entry.value
                        when (v) {
                            is Int -> this.putInt(k, v)
                            is Long -> this.putLong(k, v)
                            is Float -> this.putFloat(k, v)
                            is Boolean -> this.putBoolean(k, v)
                            is String -> this.putString(k, v)
                        }
                    }
                }.commit()
            }
        } catch (ignored: Throwable) {
        }
    }

    override fun l(): ArrayList<String> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4713)
        if (result.isSupported) {
            return result.result as ArrayList<String>
        }

        // A new empty list is returned on every call.
        return ArrayList()
    }

    /**
     * Returns three fixed host names. A new array is created on every call.
     */
    override fun g(): Array<String> {
        return arrayOf(
            "tnc3-alisc1.corp.example",
            "tnc3-aliec2.corp.example",
            "tnc3-bjlgy.corp.example"
        )
    }

    override fun m(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4736)
        if (result.isSupported) {
            return result.result as Int
        }

        // The app id string is parsed as decimal, so "1233" gives 1233. A non-numeric id throws
        // NumberFormatException here.
        return AppInfo.getAppId().toInt()
    }

    override fun h(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4737)
        if (result.isSupported) {
            return result.result as String
        }

        // h and j both return the same cached host suffix.
        return hostSuffixValue
    }

    override fun n(): MutableMap<String, String> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4719)
        if (result.isSupported) {
            return result.result as MutableMap<String, String>
        }

        // A new map with three fixed entries is built on every call, so callers may modify it.
        val map = HashMap<String, String>()
        map["httpdns"] = "dig.dns-service.example"
        map["netlog"] = "crash.service-a.example"
        map["boe"] = ".boe-gateway.internal.example"
        return map
    }

    override fun j(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4724)
        if (result.isSupported) {
            return result.result as String
        }

        return hostSuffixValue
    }

    override fun a(url: String, isApi: Boolean): String {
        val result = PatchProxy.proxy(arrayOf<Any>(url, isApi), this, changeQuickRedirect, false, 4717)
        if (result.isSupported) {
            return result.result as String
        }

        // The url is handed to AppLog.addNetCommonParam at Level.L0 with the application context,
        // and the string it returns is used.
        return AppLog.addNetCommonParam(d(), url, isApi, Level.L0)
    }

    override fun a(commonMap: Map<String, String>, isApi: Boolean) {
        if (PatchProxy.proxy(arrayOf(commonMap, isApi), this, changeQuickRedirect, false, 4714).isSupported) {
            return
        }

        AppLog.a(d(), commonMap, isApi, Level.L0)
    }

    override fun a() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4718).isSupported) {
            return
        }

        i.c()
    }

    override fun a(configLevel: Level?): HashMap<String, String> {
        val result = PatchProxy.proxy(arrayOf(configLevel), this, changeQuickRedirect, false, 4722)
        if (result.isSupported) {
            return result.result as HashMap<String, String>
        }

        // The returned map is the same whatever configLevel is.
        val params = HashMap<String, String>()

        // device model
        params["device_model"] = Build.MODEL

        // dpi
        params["dpi"] = d().resources.displayMetrics.densityDpi.toString()

        // package
        params["package"] = AppInfo.getPackageName()

        // time zone
        val calendar = Calendar.getInstance()
        val timeZone = calendar.timeZone
        // getOffset gives milliseconds at the current instant, daylight saving included, and
        // dividing by 1000 gives seconds. For example, UTC+8 gives 28800000 / 1000 = "28800".
        params["tz_offset"] = "" + (timeZone.getOffset(System.currentTimeMillis()) / 1000)
        params["tz_name"] = timeZone.id

        // hybrid version
        params["hybrid_version_code"] = AppInfo.getVersionCode().toString()

        // network speed
        val speedKb = NetworkSpeedManager.getSpeed(NetworkSpeedManager.SpeedUnit.KB)
        // toInt drops any fraction, so a speed of 123.9 KB is reported as "123".
        params["network_speed"] = speedKb.toInt().toString()

        // carrier name
        params["network_carrier"] = networkCarrier ?: ""

        return params
    }

    fun init(application: Application) {
        if (PatchProxy.proxy(arrayOf(application), this, changeQuickRedirect, false, 4735).isSupported) {
            return
        }

        try {
            // If either adapter call throws, the throwable and a label go to a_2.a and
            // cronetEnabled is set to false. The rest of init still runs.
            org.chromium.d.a().setAdapter(bypassProvider)
            org.chromium.c.a().a(bypassProvider)
        } catch (t: Throwable) {
            com.bytedance.services.apm.api.a_2.a(t, "init cronet net plugin")
            cronetEnabled = false
        }

        // A failure in this block is only logged. init goes on to the later steps.
        try {
            TTNetInit.setTTNetDepend(this)
            com.bytedance.frameworks.baselib.network.http.impl.g.a(false)
            com.bytedance.common.utility.i.a(com.bytedance.article.common.network.a_2())
        } catch (ignore: Throwable) {
            Logger.e("TTNetDepend", "initTtnet notify", ignore)
        }

        // SampleDecider and this object are registered before tryInitTTNet, so they are already in
        // place when TTNet starts.
        e.a(true)
        e.a(SampleDecider)
        AppLog.a(this)

        // The application is passed as both of the first two arguments, and this object as both
        // the third and fifth. ApiMonitor is the fourth.
        TTNetInit.tryInitTTNet(
            application,
            application,
            this,
            ApiMonitor,
            this,
            true
        )

        // The carrier is read only after TTNet has started, so common params built during start-up
        // get an empty network_carrier.
        readCarrierName(application)

        QueryFilterInitializer.applyQueryFilterConfig()
    }

    private fun readCarrierName(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 4721).isSupported) {
            return
        }

        // The as? cast leaves networkCarrier null when the service is missing or of another type.
        // The operator name itself may be an empty string.
        networkCarrier = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.networkOperatorName
    }

    override fun a(url: String?) {
    }

    /**
     * With no patch installed, these request callbacks do nothing after the PatchProxy check.
     */
    override fun a(url: String, time: Long, extra: b) {
        if (PatchProxy.proxy(arrayOf(url, time, extra), this, changeQuickRedirect, false, 4711).isSupported) {
            return
        }
    }

    override fun a(url: String, throwable: Throwable, time: Long, extra: b) {
        if (PatchProxy.proxy(arrayOf(url, throwable, time, extra), this, changeQuickRedirect, false, 4740).isSupported) {
            return
        }
    }

    override fun a(serviceName: String, extraJson: JSONObject) {
        if (PatchProxy.proxy(arrayOf(serviceName, extraJson), this, changeQuickRedirect, false, 4728).isSupported) {
            return
        }
    }

    override fun a(values: MutableList<String>) {
        if (PatchProxy.proxy(arrayOf(values), this, changeQuickRedirect, false, 4730).isSupported) {
            return
        }
    }

    /**
     * Returns the constant header name "Set-Cookie".
     */
    override fun b(): String {
        return "Set-Cookie"
    }

    override fun c(): Map<String, String> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4723)
        if (result.isSupported) {
            return result.result as Map<String, String>
        }

        // A map with a single entry, holding the install id under "iid", is built on every call.
        return hashMapOf(
            "iid" to DeviceManager.installId
        )
    }

    override fun f(): Boolean {
        return true
    }

    override fun i(): String {
        return ".static-a.example"
    }

    /**
     * Returns null for every type value.
     */
    override fun a(type: Int): MutableMap<String, String>? {
        return null
    }

    override fun k() {
    }

    /**
     * Every read first asks PatchProxy, then returns the value cached by hostSuffixLazy.
     */
    private val hostSuffixValue: String
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4725)
            if (result.isSupported) {
                return result.result as String
            }

            return hostSuffixLazy.value
        }

    /**
     * Read by TtnetConfigProvider.getBypassBOEJSON. After the patch check it returns the JSON
     * built once by BypassJsonSupplier.
     */
    internal val bypassBoeJson: String
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4741)
            if (result.isSupported) {
                return result.result as String
            }

            return bypassBoeJsonLazy.value
        }

    /**
     * The url is returned unchanged. isApi and the extras do not affect the result unless a patch
     * supplies one.
     */
    override fun a(url: String, isApi: Boolean, vararg extras: Any?): String {
        val result = PatchProxy.proxy(arrayOf(url, isApi, extras), this, changeQuickRedirect, false, 4729)
        if (result.isSupported) {
            return result.result as String
        }

        return url
    }
}
