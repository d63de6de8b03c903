// Stand-in for the XBridge runtime's host-context depend (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.runtime.depend

import android.app.Application
import android.content.Context
import com.bytedance.sdk.xbridge.runtime.model.SettingKeyEntry
import com.bytedance.sdk.xbridge.runtime.model.SettingValueEntry

interface IHostContextDepend {
    fun getAppId(): Int
    fun getChannel(): String
    fun getDeviceId(): String
    fun getPackageName(): String
    fun getUpdateVersion(): String
    fun getVersionName(): String
    fun isBoeEnable(): Boolean
    fun isPPEEnable(): Boolean
    fun getPPEChannel(): String?
    fun getBoeChannel(): String?
    fun getSettings(settingKeys: List<SettingKeyEntry>): List<SettingValueEntry>
    fun isDebuggable(): Boolean
    fun getAppName(): String
    fun getApplication(): Application
    fun getLanguage(): String
    fun isTeenMode(): Boolean
    fun getApplicationContext(): Context? = getApplication()
    fun getCurrentTelcomCarrier(): String?
    fun getSkinName(): String?
    fun getVersionCode(): Long
    fun getSkinType(): String?
}
