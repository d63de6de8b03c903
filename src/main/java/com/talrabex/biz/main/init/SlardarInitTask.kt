/*
 * Sets up crash capture and performance monitoring once the PrivacyCheckEnd stage is reached.
 * execute applies the monitoring config, subscribes so that initApm runs whenever a device id is
 * emitted, starts the Npth crash collector, and then picks an exception-ensure handler. A single
 * CommonParamsProvider supplies the same identifiers to both Npth and the monitoring builder. On
 * each crash, the registered callback logs the crash, forwards it through reportCrash, and
 * attaches the fragment names of the last resumed activity.
 */
package com.talrabex.biz.main.init

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.bytedance.apm.core.b
import com.bytedance.bdinstall.Level
import com.bytedance.crash.AttachUserData
import com.bytedance.crash.CrashType
import com.bytedance.crash.ICommonParams
import com.bytedance.crash.ICrashCallback
import com.bytedance.memory.MemoryWidget
import com.bytedance.memory.model.MemoryWidgetConfig
import com.bytedance.tailor.Tailor
import com.talrabex.biz.debug.DebugServiceProvider
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.rxjava.defaultHandler
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.AppInfo
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.arch.util.RegionUtils
import com.talrabex.common.init.InitTask
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.AppContext
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit

class SlardarInitTask(private val mApplication: Application) : InitTask(mApplication, "SlardarInitTask", false) {
    override fun stage() = PrivacyCheckEnd

    /**
     * 通用参数
     */
    private val commonParams = CommonParamsProvider()

    /**
     * initApm may run later, asynchronously, once a device id arrives, while initNpth and
     * registerEnsure run synchronously.
     */
    override fun execute() {
        subscribeUpdates()
        initNpth()
        this.registerEnsure()
    }

    /**
     * An enabled debug service takes precedence over the release-channel check, and when neither
     * holds no handler is registered.
     */
    private fun registerEnsure() {
        val debugService = DebugServiceProvider.getDebugService()
        if (debugService != null && debugService.isEnabled()) {
            postToCrashRuntime {
                com.bytedance.services.apm.api.a_2.a(ExceptionEnsure())
            }
        } else if (AppInfoHolder.isReleaseChannel()) {
            postToCrashRuntime {
                com.bytedance.services.apm.api.a_2.a(EmptyExceptionEnsure())
            }
        }
    }

    /**
     * The block is passed to the crash runtime object instead of being invoked here, so when it
     * runs depends on that call.
     */
    private fun postToCrashRuntime(function: () -> Unit) {
        com.bytedance.crash.runtime.m.b().a(function)
    }

    private fun subscribeUpdates() {
        // The config is applied before subscribing so it is in place before any initApm call, and
        // errors from the device id stream go to defaultHandler.
        initApmConfig()
        // initApm must after getDeviceId
        DeviceManager.observeDeviceId().subscribe(Consumer<String> { initApm() }, Consumer<Throwable> { defaultHandler(it) })
    }

    /**
     * Implementing both interfaces lets one object serve the monitoring library and Npth, and
     * being inner gives it access to context().
     */
    private inner class CommonParamsProvider : b, ICommonParams {

        /**
         * A fresh map is built on every call, and the explicit keys overwrite any same-named
         * entries the applog call put in; for example, the flavor "releaseProd" becomes
         * release_build "release", while flavors of seven characters or fewer pass through
         * unchanged.
         */
        override fun getCommonParams(): Map<String, String> {
            val map = HashMap<String, String>()
            com.bytedance.applog.a_2.a(context(), map, false, Level.L0)
            map["aid"] = AppInfo.getAppId()
            map["release_build"] = AppInfo.getBuildFlavor().take(7)
            map["app_version"] = AppInfo.getVersionName()
            map["channel"] = AppInfo.getAppChannel().value
            map["version_code"] = AppInfo.getVersionCode().toString()
            map["update_version_code"] = AppInfo.getUpdateVersionCode().toString()
            return map
        }

        /**
         * This returns the same value as getUserId.
         */
        override fun a(): Long {
            return getUserId()
        }

        override fun getDeviceId(): String? {
            return DeviceManager.deviceId
        }

        override fun getPluginInfo(): MutableMap<String, Int> = mutableMapOf()

        override fun getSessionId(): String = ""

        override fun getUserId(): Long {
            return AccountManager.getUserId().toLong()
        }

        override fun getPatchInfo(): MutableList<String> {
            return mutableListOf()
        }


    }

    /**
     * Durations are converted to milliseconds here, so 30 s becomes 30000, 1 s becomes 1000 and 20
     * s becomes 20000.
     */
    private fun initApmConfig() {
        val config = com.bytedance.apm.config.b.s()
        config.a(1100)
        config.b(1)
        config.b(TimeUnit.SECONDS.toMillis(30))
        config.a(true)
        config.a(TimeUnit.SECONDS.toMillis(1))
        config.a(com.bytedance.apm.launch.c.a_2().a().c().b().d().a(TimeUnit.SECONDS.toMillis(20)).e())
        com.bytedance.apm.a_2.a().a(context(), config.a())
    }

    /**
     * The device id is read at call time rather than taken from the emitted value, and a
     * non-numeric app id makes Integer.parseInt throw.
     */
    private fun initApm() {
        val deviceId = DeviceManager.deviceId
        val extra = JSONObject()
        extra.put("manifest_version_code", AppInfo.getVersionCode())

        val memoryWidgetConfig = MemoryWidgetConfig.newBuilder()
            .buildDebug(false)
            .dumpAndShrinkConfig(HprofDumpFilter)
            .build()

        val builder = com.bytedance.apm.config.c.a()
            .a(Integer.parseInt(AppInfo.getAppId()))
            .b(AppInfo.getVersionName())
            .c(AppInfo.getUpdateVersionCode().toString())
            .d(AppInfo.getAppChannel().value)
            .a(deviceId)
            .b(true)
            .a(500L)
            .d(true)
            .a(false)
            .a(extra)
            .e(true)
            .a(com.monitor.cloudmessage.b_2())
            .a(MemoryWidget(memoryWidgetConfig))
            .a(commonParams)
            .c(true)
        // The built configuration is passed to the monitoring singleton.
        com.bytedance.apm.a_2.a().a(builder.a())
    }

    /**
     * The heap is dumped to the given path through Tailor; any Throwable, including the
     * NullPointerException from a null file, yields false.
     */
    private object HprofDumpFilter : MemoryWidgetConfig.a_2 {
        override fun a(file: File?): Boolean =
            try {
                Tailor.dumpHprofData(file!!.absolutePath, true)
                true
            } catch (throwable: Throwable) {
                false
            }
    }

    //////////// Npth ////////////////////////////////
    private fun initNpth() {
        // The process name and application are set before Npth.init runs.
        val name = AppInfo.getProcessName()
        com.bytedance.crash.Npth.getConfigManager().setCurrentProcessName(name)
        com.bytedance.crash.Npth.setApplication(mApplication)
        com.bytedance.crash.Npth.init(context(), commonParams, true, true, true)
        // The ALog collector is wired only when ALog reports a successful init, and the cast fails
        // if LazyLogger's consumer is not a com.bytedance.crash.a.c.
        if (ALog.isInitSuccess()) {
            ALog.sConfig.let { config ->
                com.bytedance.crash.Npth.enableALogCollector(
                        config.f(),
                        LazyLogger.getConsumer() as com.bytedance.crash.a.c,
                        com.bytedance.crash.a.b())
            }
        }
        // This callback is registered for CrashType.ALL, so every crash type is first logged and
        // then passed to reportCrash.
        com.bytedance.crash.Npth.registerCrashCallback(object : ICrashCallback {
            override fun onCrash(type: CrashType, crash: String?, thread: Thread?) {
                val tag = LazyLogger.threadTag("app_crash")
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                    // The crash may come before the logger is set up, so it is initialized on
                    // demand before ALog.e is called.
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initLogger()
                    }
                    ALog.e(tag, "type:$type, thread:$thread, crash:\n$crash")
                }
                this@SlardarInitTask.reportCrash(type, crash, thread)
            }
        }, CrashType.ALL)
        // toMutableMap copies the result, because the interface requires a mutable map.
        com.bytedance.crash.Npth.addAttachUserData(object : AttachUserData {
            override fun getUserData(type: CrashType?): MutableMap<String, String> {
                return collectFragmentInfo().toMutableMap()
            }
        }, CrashType.ALL)
    }

    /**
     * 为 npth crash 的时候设置该页面的所有 Fragments 信息上报
     */
    private fun collectFragmentInfo(): Map<String, String> {
        val lastOne = ActivityStackTracker.lastResumedActivity
        val lastActivity = lastOne?.get() ?: return emptyMap()

        // 只支持 FragmentActivity
        if (lastActivity is FragmentActivity) {
            val fragments = lastActivity.supportFragmentManager.fragments
            val resumedFragments = fragments.filter { f -> f.isResumed }

            return mapOf(
                    "fragments" to fragments.joinToString { fragment -> fragment.javaClass.simpleName }
                    , "resumedFragments" to resumedFragments.joinToString { fragment -> fragment.javaClass.simpleName }
            )
        }

        return emptyMap()
    }

    private fun reportCrash(type: CrashType, crash: String?, thread: Thread?) {
        // A null crash text is replaced with an empty one, and a null thread falls back to the
        // thread running this callback.
        DebugServiceProvider.getDebugService()?.reportCrash(type.getName(), crash.orEmpty(), thread ?: Thread.currentThread())

        val json = JSONObject()
        json.put("type", type)
        // The crash and thread keys are left out when their values are null.
        crash?.let { json.put("crash", it) }
        thread?.let { json.put("thread", it) }
        json.put("network", NetworkManager.getConnectedType().name)
        json.put("region", RegionUtils.getRegion(AppContext.getApplication()))
        json.put("channel", AppInfo.getAppChannel().value)

        // The event is sent as "error_slardar", with the JSON built above plus two fresh JSON
        // objects.
        com.bytedance.apm.b_2.a("error_slardar", json, JSONObject(), JSONObject())
    }

    /**
     * Dependencies are named by string, so renaming either task would break the match.
     */
    override fun dependencies(): List<String> {
        return listOf("TeaInitTask", "ConfigInitTask")
    }

    companion object
}
