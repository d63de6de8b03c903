/*
 * Initialises the Frankie hotfix SDK in the PrivacyCheckEnd stage and then requests remote
 * patches. run subscribes to DeviceManager.observeDeviceId, and each emitted ID goes to
 * initWithDeviceId, or "0" does if the stream fails. initWithDeviceId builds a FrankieConfigImpl
 * from AppInfo values and that device ID, calls init, logs the setup at INFO and calls
 * loadRemotePatch. dependencies names DeviceManagerInitTask.
 */
package com.talrabex.biz.main.init.hotfix

import android.app.Application
import com.bytedance.frankie.Frankie
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.arch.util.AppInfo
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

class HotfixInitTask(private val application: Application): InitTask(application, "HotfixInitTask", false) {

    override fun run() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4614).isSupported) {
            return
        }
        // The error consumer passes "0", so the SDK is still initialised and patches are still
        // requested when no device ID arrives.
        DeviceManager.observeDeviceId().subscribe(Consumer { deviceId ->
            initWithDeviceId(deviceId)
        }, Consumer { ex -> initWithDeviceId("0") })
    }

    /**
     * 初始化热修复Sdk
     *
     * @param did 设备编号
     */
    private fun initWithDeviceId(did: String) {
        if (PatchProxy.proxy(arrayOf(did), this, changeQuickRedirect, false, 4613).isSupported) {
            return
        }
        // Configuration comes first, and loadRemotePatch is called only after init has received
        // this config.
        Frankie.getInstance()
                .init(FrankieConfigImpl(application, AppInfo.getVersionCode().toString(), AppInfo.getUpdateVersionCode().toString(), AppInfo.getAppId(), did, AppInfo.getAppChannel().toString()))
        if (LazyLogger.logLevel.compareTo(LazyLogger.LogLevel.INFO) <= 0) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            // Logged only when the level is INFO or lower. The app ID appears as the literal text
            // APP_ID, not the AppInfo.getAppId() value.
            ALog.i(LazyLogger.buildTag("hotfix"), "Frankie_init updateVersionCode=" + AppInfo.getUpdateVersionCode() + ", appId=APP_ID, did=" + did + ", channel=" + AppInfo.getAppChannel())
        }
        Frankie.getInstance().loadRemotePatch()
    }

    override fun stage(): InitStage {
        return PrivacyCheckEnd
    }

    override fun dependencies(): List<String> {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4615)
        if (result.isSupported) {
            return result.result as List<String>
        }
        return listOf("DeviceManagerInitTask")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
