package com.talrabex.common.arch.util

/**
 * The app's build and channel facts, read from AppInfoHolder (which MainApplication sets up), in the
 * property and getter forms its callers use.
 */
object AppInfo {
    @get:JvmName("versionNameValue")
    val versionName: String
        get() = AppInfoHolder.versionName

    @get:JvmName("channelValue")
    val channel: String
        get() = AppInfoHolder.channel

    @get:JvmName("appChannelValue")
    val appChannel: AppChannel
        get() = AppInfoHolder.appChannel

    val displayName: String
        get() = AppInfoHolder.displayName

    fun getVersionName(): String = AppInfoHolder.versionName
    fun getVersionCode(): Int = AppInfoHolder.versionCode
    fun getUpdateVersionCode(): Int = AppInfoHolder.updateVersionCode
    fun getChannel(): String = AppInfoHolder.channel
    fun getAppChannel(): AppChannel = AppInfoHolder.appChannel
    fun getAppId(): String = AppInfoHolder.appId
    fun getBuildFlavor(): String = AppInfoHolder.buildFlavor
    fun getPackageName(): String = AppInfoHolder.packageName
    fun getProcessName(): String = AppInfoHolder.processName
}
