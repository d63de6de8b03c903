// Stand-in for the bridge SDK's own monitor (not served): keeps the app info and report URLs it is
// given; nothing is uploaded.
package com.bytedance.sdk.xbridge.protocol.impl.monitor

import android.content.Context

object BDXBridgeSDKMonitor {
    class APPInfo4Monitor(
        val deviceId: String?,
        val versionName: String?,
        val versionCode: String?,
        val updateVersionCode: String?,
        val channel: String?
    )

    class MonitorModel {
        class Builder
    }

    var appInfo: APPInfo4Monitor? = null
        private set
    var reportUrls: List<String> = emptyList()
        private set

    fun init(context: Context, appInfo: APPInfo4Monitor, reportURL: List<String>, configURL: List<String>) {
        this.appInfo = appInfo
        this.reportUrls = reportURL
    }
}
