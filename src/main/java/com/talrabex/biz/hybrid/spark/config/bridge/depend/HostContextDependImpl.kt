/*
 * Supplies the xbridge runtime with facts about the host app, reading them from app-wide holders
 * such as AppInfoHolder, DeviceManager, EnvironmentConfig and AppContextHolder. Each getter reads
 * its holder on every call, so the values follow later changes in those holders. PPE, teen mode,
 * language, skin, carrier and settings are answered with fixed values instead of lookups.
 */
package com.talrabex.biz.hybrid.spark.config.bridge.depend

import android.app.Application
import android.content.Context
import com.bytedance.sdk.xbridge.runtime.depend.IHostContextDepend
import com.bytedance.sdk.xbridge.runtime.model.SettingKeyEntry
import com.bytedance.sdk.xbridge.runtime.model.SettingValueEntry
import com.talrabex.common.arch.config.EnvironmentConfig
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.util.AppContextHolder
import com.talrabex.common.util.debug.DebugUtils
import com.talrabex.common.util.ext.toIntOrZero

class HostContextDependImpl : IHostContextDepend {

    override fun getAppId(): Int {
        return AppInfoHolder.appId.toIntOrZero()
    }

    override fun getChannel(): String {
        return AppInfoHolder.appChannel.value
    }

    override fun getDeviceId(): String {
        return DeviceManager.deviceId
    }

    override fun getPackageName(): String {
        return AppInfoHolder.packageName
    }

    override fun getUpdateVersion(): String {
        return AppInfoHolder.appId
    }

    override fun getVersionName(): String {
        return AppInfoHolder.versionName
    }

    /**
     * BOE is the only environment flag read from config; the PPE flag below is fixed to false.
     */
    override fun isBoeEnable(): Boolean {
        return EnvironmentConfig.isBoe
    }

    override fun isPPEEnable(): Boolean {
        return false
    }

    override fun getPPEChannel(): String? {
        return ""
    }

    override fun getBoeChannel(): String? {
        return ""
    }

    /**
     * Every requested key list, including an empty one, yields an empty result list.
     */
    override fun getSettings(settingKeys: List<SettingKeyEntry>): List<SettingValueEntry> {
        return emptyList()
    }

    override fun isDebuggable(): Boolean {
        return DebugUtils.isDebug()
    }

    override fun getAppName(): String {
        return AppInfoHolder.channel
    }

    override fun getApplication(): Application {
        return AppContextHolder.application
    }

    override fun getLanguage(): String {
        return ""
    }

    override fun isTeenMode(): Boolean {
        return false
    }

    /**
     * Delegates to the IHostContextDepend default rather than to AppContextHolder.application.
     */
    override fun getApplicationContext(): Context? {
        return super.getApplicationContext()
    }

    /**
     * Returns null rather than an empty string, so callers get no carrier value.
     */
    override fun getCurrentTelcomCarrier(): String? {
        return null
    }

    override fun getSkinName(): String? {
        return ""
    }

    /**
     * versionCode is widened to the Long that the interface requires.
     */
    override fun getVersionCode(): Long {
        return AppInfoHolder.versionCode.toLong()
    }

    override fun getSkinType(): String? {
        return ""
    }
}
