// Stand-in for the hybrid kit's config types (lynx hybrid SDK, not served): base info values, the
// bridge factory, monitor and log config, and the init-config marker.
package com.bytedance.lynx.hybrid.base

import android.webkit.WebView
import com.bytedance.lynx.hybrid.service.LynxService
import com.bytedance.lynx.hybrid.utils.LynxLogger

/** Values a page may read about the app and device, by name. */
class BaseInfoConfig(
    region: String?,
    versionName: String?,
    appId: String?,
    deviceId: String?,
    debug: Boolean
) : HashMap<String, Any?>() {
    init {
        put("region", region)
        put("versionName", versionName)
        put("appId", appId)
        put("deviceId", deviceId)
        put("debug", debug)
    }

    /** Links the host handles itself; none here. */
    fun applyCommonShouldOverrideUrl(view: WebView?, url: String?): Boolean = false
}

interface BridgeFactory {
    fun getBridgeService(): LynxService
}

class MonitorConfig(val host: String)

class LogConfig(val logger: LynxLogger)

interface InitConfig
