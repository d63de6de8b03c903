/*
 * Holds build and app metadata for the whole process. setup copies fields once from AppMeta and
 * the Application. The channel, the update version code and the manifest meta-data are instead
 * resolved lazily through AppContext.application, and each is cached after its first read. Those
 * lazy values do not read the fields set by setup. AppContext.application must be available before
 * any of them is first accessed.
 */
package com.talrabex.common.arch.util

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.talrabex.common.arch.R
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.getString
import org.chromium.Utils
import java.util.Locale

object AppInfoHolder {

    private var debug = false
    var versionName = ""
        private set
    var channel = ""
        private set
    private var appName = ""
    var versionCode = 0
        private set
    var appId = ""
        private set
    var buildFlavor = ""
        private set
    private var extraInfo = ""
    private var extraTag = ""
    private var extraLabel = ""
    private var extraNote = ""
    var packageName = ""
        private set
    var processName = ""
        private set

    fun setup(app: Application, buildConfigInfo: AppMeta) {
        versionName = buildConfigInfo.versionName
        // Lowercasing with Locale.US keeps results independent of the device locale, so
        // "GooglePlay" always becomes "googleplay". This string is stored apart from appChannel,
        // which resolves its value on its own.
        channel = buildConfigInfo.channel.lowercase(Locale.US)
        appName = buildConfigInfo.appName
        versionCode = buildConfigInfo.versionCode
        appId = buildConfigInfo.appId
        buildFlavor = buildConfigInfo.buildFlavor
        extraInfo = buildConfigInfo.extraInfo
        extraTag = buildConfigInfo.extraTag
        extraLabel = buildConfigInfo.extraLabel
        extraNote = buildConfigInfo.extraNote
        debug = buildConfigInfo.debug
        packageName = app.packageName
        processName = Utils.getCurProcessName(app)
        com.bytedance.crash.util.b.a(processName)
    }

    private val application: Application
        get() = AppContext.application

    val isDebug: Boolean
        get() = debug

    private val devQaFlagLazy: Boolean by lazy {
        // isDevQa is true only when the resolved channel is externaltest, and it is fixed after
        // the first read.
        appChannel == AppChannel.getExternalTest()
    }

    val isDevQa: Boolean
        get() = devQaFlagLazy

    private val appChannelLazy: AppChannel by lazy {
        resolveChannel()
    }

    val appChannel: AppChannel
        get() = appChannelLazy

    private val updateVersionCodeLazy: Int by lazy {
        // Falls back to 0 when the key is absent or when the manifest has no meta-data at all.
        metaData.getInt("UPDATE_VERSION_CODE", 0)
    }

    val updateVersionCode: Int
        get() = updateVersionCodeLazy

    val displayName: String
        get() {
            // The external-test channel shows a name from resources, and every other channel shows
            // the appName that setup stored.
            return if (appChannel.isExternalTest()) getString(R.string.app_external_test_app_name) else appName
        }

    fun isReleaseChannel(): Boolean {
        // Returns true for beta, dev, devqa, monkey and internal, and false for store channels,
        // externaltest, core and unrecognized names.
        return listOf(
            AppChannel.getBeta(),
            AppChannel.getDev(),
            AppChannel.getDevqa(),
            AppChannel.getMonkey(),
            AppChannel.getInternal()
        ).contains(appChannel)
    }

    private val applicationInfoLazy: ApplicationInfo by lazy {
        application.packageManager.getApplicationInfo(
            application.packageName,
            PackageManager.GET_META_DATA
        )
    }

    private val applicationInfo: ApplicationInfo
        get() = applicationInfoLazy

    private val metaDataLazy: Bundle by lazy {
        // A null metaData is replaced by an empty Bundle, so later getInt and getString calls
        // return their defaults instead of failing.
        applicationInfo.metaData ?: Bundle.EMPTY
    }

    private val metaData: Bundle
        get() = metaDataLazy

    // The channel written into the apk wins; the manifest meta-data is the fallback
    private fun resolveChannel(): AppChannel {
        var channel = com.bytedance.reader_apk.d.a(application)
        // Bundle.getString returns "unknown" when the key is missing. That name then passes
        // through fromChannelName's else branch and becomes a new channel with that value.
        val metaName = metaData.getString("meta_channel", "unknown")
        if (channel.isNullOrEmpty()) {
            channel = metaName
        }
        return AppChannel.fromChannelName(channel)
    }
}
