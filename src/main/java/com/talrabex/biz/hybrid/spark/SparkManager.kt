/*
 * Configures and starts the hybrid kit once per process. init builds a HybridKit from base info,
 * Lynx init, resource, webkit, bridge, monitor and log settings, then runs setup, warmUp and
 * registerAll in that order. The builder helpers read app, device and region values from shared
 * holders at call time, so they reflect whatever those holders contain when init first runs.
 * Nested classes supply the logger, an event listener and the bridge factory that the kit is
 * given.
 */
package com.talrabex.biz.hybrid.spark

import android.os.Build
import com.bytedance.common.utility.ScreenUtils
import com.bytedance.lynx.hybrid.HybridInitializer
import com.bytedance.lynx.hybrid.HybridKit
import com.bytedance.lynx.hybrid.base.BaseInfoConfig
import com.bytedance.lynx.hybrid.base.BridgeFactory
import com.bytedance.lynx.hybrid.base.LogConfig
import com.bytedance.lynx.hybrid.base.MonitorConfig
import com.bytedance.lynx.hybrid.listener.LynxEventListener
import com.bytedance.lynx.hybrid.bridge.BridgeService
import com.bytedance.lynx.hybrid.init.LynxInitConfig
import com.bytedance.lynx.hybrid.resource.config.GeckoConfig
import com.bytedance.lynx.hybrid.resource.config.ResourceConfig
import com.bytedance.lynx.hybrid.service.LynxService
import com.bytedance.lynx.hybrid.utils.LogLevel
import com.bytedance.lynx.hybrid.utils.LynxLogger
import com.bytedance.lynx.hybrid.webkit.config.HybridWebConfig
import com.bytedance.lynx.hybrid.webkit.config.WebConfigState
import com.talrabex.biz.hybrid.spark.config.SparkBridgeConfig
import com.talrabex.biz.hybrid.spark.config.SparkConfig
import com.talrabex.common.arch.config.GeckoConfig2
import com.talrabex.common.arch.net.entity.Language
import com.talrabex.common.arch.security.seclink.SecLinkHost
import com.talrabex.common.arch.security.seclink.SecLinkScene
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.arch.util.HostConfig
import com.talrabex.common.arch.util.RegionUtils
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.AppUtils
import com.ss.android.agilelogger.ALog

object SparkManager {
    private var initialized = false
    private val hybridViewTypes = listOf("lynxview", "lynxview_popup", "webview", "webview_popup", "remote_debug_lynx")

    /**
     * Synchronizing on the flag means concurrent callers set up the kit only once; the flag is set
     * before setup, so if setup throws, later calls return without retrying.
     */
    @Synchronized
    fun init() {
        if (initialized) {
            return
        }
        initialized = true

        HybridInitializer.setup(buildHybridKit(), AppContext.getApplication())
        HybridInitializer.warmUp()
        HybridInitializer.registerAll()
    }

    private fun buildHybridKit(): HybridKit = HybridKit.Builder(buildBaseInfoConfig()).apply {
        setInitConfig(buildInitConfig())
        setResourceConfig(buildResourceConfig())
        setWebkitConfig(buildWebkitConfig())
        setBridgeFactory(createServiceProvider())
        setMonitorConfig(MonitorConfig("https://metrics.example"))
        setLogConfig(LogConfig(SparkLogger()))
    }.build()

    /**
     * Builds base info from region, version name, app id, device id and debug flag, then adds
     * screen size, status bar height, OS and app fields as extra key-value entries; appLanguage is
     * fixed to the ZH code whatever the device language is.
     */
    private fun buildBaseInfoConfig() = BaseInfoConfig(
            RegionUtils.getRegion(AppContext.getApplication()),
            AppInfoHolder.versionName,
            AppInfoHolder.appId,
            DeviceManager.deviceId,
            AppUtils.DebugUtils.isDebug()
    ).apply {
        put("screenWidth", ScreenUtils.getScreenWidth(AppContext.getApplication()))
        put("screenHeight", ScreenUtils.getScreenHeight(AppContext.getApplication()))
        put("os", "android")
        put("osVersion", Build.VERSION.RELEASE)
        put("channel", AppInfoHolder.appChannel.value)
        put("region", RegionUtils.getRegion(AppContext.getApplication()))
        put("appName", AppInfoHolder.channel)
        put("appVersion", AppInfoHolder.appId)
        put("updateVersionCode", AppInfoHolder.updateVersionCode.toString())
        put("statusBarHeight", ScreenUtils.getStatusBarHeight(AppContext.getApplication()))
        put("aid", AppInfoHolder.versionName)
        put("deviceId", DeviceManager.deviceId)
        put("appLanguage", Language.ZH.code)
    }

    private fun buildWebkitConfig() = WebConfigState().apply {
        // Web pages use the CHINA secure-link host and the COMMON scene, with HostConfig.webHost
        // as the only host in the list.
        delegate = HybridWebConfig(SecLinkHost.CHINA.host, SecLinkScene.COMMON.scene, listOf(HostConfig.webHost))
    }

    class SparkLogger() : LynxLogger {
        override fun log(msg: String, logLevel: LogLevel, tag: String) {
            // Writes only when the logger's level is DEBUG or lower, and initializes the logger
            // lazily on first use; every message is written with ALog.d whatever logLevel the kit
            // passes.
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initLogger()
                }
                ALog.d(LazyLogger.threadTag(tag), msg)
            }
        }

        override fun logError(e: Throwable, extraMsg: String, tag: String) {
            // Errors are written at any level up to ERROR, with the throwable attached to the ALog
            // entry.
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initLogger()
                }
                ALog.e(LazyLogger.threadTag(tag), extraMsg, e)
            }
        }
    }

    private fun createServiceProvider(): SparkBridgeFactory {
        return SparkBridgeFactory()
    }

    private fun buildResourceConfig(): ResourceConfig {
        val appId = GeckoConfig2.appId
        val accessKey = GeckoConfig2.accessKey
        return ResourceConfig(
                host = GeckoConfig2.host,
                hostList = listOf("obj/gecko-internal/${appId}/gecko/resource"),
                geckoConfig = GeckoConfig(accessKey, "offlineX")
        )
    }

    private fun buildInitConfig(): LynxInitConfig {
        return LynxInitConfig.Builder(AppContext.getApplication()).apply {
            // Debuggable follows the app's debug flag, so release builds get a non-debuggable Lynx
            // setup.
            setDebuggable(AppUtils.DebugUtils.isDebug())
            setEnvConfig(SparkConfig.getConfig())
            setEventListener(SparkEventListener())
        }.build()
    }

    internal class SparkEventListener : LynxEventListener

    internal class SparkBridgeFactory : BridgeFactory {
        /**
         * Each call returns a new BridgeService whose registry is its own new SparkBridgeConfig
         * instance.
         */
        override fun getBridgeService(): LynxService {
            val bridgeService = BridgeService()
            bridgeService.setServiceRegistry(SparkBridgeConfig())
            return bridgeService
        }
    }
}
