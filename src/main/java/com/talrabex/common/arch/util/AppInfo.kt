package com.talrabex.common.arch.util

/**
 * The app's build and channel facts, read from AppInfo2 (which MainApplication sets up), in the
 * property and getter forms its callers use.
 */
object AppInfo {
    @get:JvmName("versionNameValue")
    val versionName: String
        get() = AppInfo2.versionName

    @get:JvmName("channelValue")
    val channel: String
        get() = AppInfo2.channel

    @get:JvmName("appChannelValue")
    val appChannel: AppChannel
        get() = AppInfo2.appChannel

    val displayName: String
        get() = AppInfo2.displayName

    fun getVersionName(): String = AppInfo2.versionName
    fun getVersionCode(): Int = AppInfo2.versionCode
    fun getUpdateVersionCode(): Int = AppInfo2.updateVersionCode
    fun getChannel(): String = AppInfo2.channel
    fun getAppChannel(): AppChannel = AppInfo2.appChannel
    fun getAppId(): String = AppInfo2.appId
    fun getBuildFlavor(): String = AppInfo2.buildFlavor
    fun getPackageName(): String = AppInfo2.packageName
    fun getProcessName(): String = AppInfo2.processName
}
