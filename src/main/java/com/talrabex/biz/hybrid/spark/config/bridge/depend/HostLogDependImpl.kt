/*
 * Connects the bridge runtime's host logging hooks to the app. Event JSON goes to a lazily created
 * EventWriter. Fetch errors from bridge calls are rebuilt as FetchError objects and passed to the
 * WebView or Lynx monitor, chosen by the reported platform name and the view's actual type
 * together. The ad-log and common-param hooks only write a debug line. Before calling ALog, each
 * logging branch checks the LazyLogger level and initializes LazyLogger if needed.
 */
package com.talrabex.biz.hybrid.spark.config.bridge.depend

import android.view.View
import android.webkit.WebView
import com.bytedance.android.monitorV2.entity.FetchError
import com.bytedance.android.monitorV2.lynx.LynxMonitor
import com.bytedance.android.monitorV2.webview.WebViewMonitorHelper
import com.bytedance.sdk.xbridge.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.runtime.depend.IHostLogDepend
import com.bytedance.sdk.xbridge.runtime.depend.IReportADLogResultCallback
import com.bytedance.sdk.xbridge.runtime.model.XReportADLogParams
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.logger.EventWriter
import com.lynx.tasm.LynxView
import com.ss.android.agilelogger.ALog
import org.json.JSONObject

class HostLogDependImpl : IHostLogDepend {

    /**
     * Built on the first event, so an instance that never receives events never creates a writer.
     */
    private val eventLogger by lazy { EventWriter() }

    override fun handleReportADLog(
        contextProviderFactory: IBDXBridgeContext?,
        name: String,
        params: XReportADLogParams,
        callback: IReportADLogResultCallback,
        type: XBridgePlatformType
    ) {
        // Writes only when the configured level is at or below DEBUG; params and callback are not
        // used, so this method reports nothing back to the caller.
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("XHostLogDependImpl"), "handleReportADLog")
        }
    }

    override fun onEventV3Json(eventName: String, map: JSONObject) {
        eventLogger.write(eventName, map)
    }

    override fun putCommonParams(params: MutableMap<String, String>, isApi: Boolean) {
        // The map is not modified here; only a debug trace is written.
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("XHostLogDependImpl"), "putCommonParams")
        }
    }

    override fun reportJSBFetchError(
        contextProviderFactory: IBDXBridgeContext?,
        params: Map<String, Any>
    ): Unit? {
        // Without a bridge context or view there is nothing to attach the error to, so null is
        // returned before params are read.
        val view: View? = contextProviderFactory?.view ?: return null
        try {
            val method = params["method"] as? String
            val url = params["url"] as? String
            // Missing or non-Int codes become -1; for example, a statusCode sent as the String
            // "404" fails the safe cast and is reported as -1.
            val statusCode = params["statusCode"] as? Int ?: -1
            val requestErrorCode = params["requestErrorCode"] as? Int ?: -1
            val requestErrorMsg = params["requestErrorMsg"] as? String
            val platform = params["platform"] as? String
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.d(LazyLogger.formatTag("XHostLogDependImpl"), "reportJSBFetchError params:${params}")
            }
            when {
                // The platform string must equal the enum constant's name and the view type must
                // agree; "WEB" with a LynxView, or an unrecognized platform, matches no branch and
                // nothing is reported.
                platform == XBridgePlatformType.WEB.name && view is WebView -> {
                    val webError = FetchError().also {
                        it.method = method
                        it.url = url
                        it.statusCode = statusCode
                        it.requestErrorCode = requestErrorCode
                        it.requestErrorMsg = requestErrorMsg
                    }
                    WebViewMonitorHelper.getInstance()
                        .reportFetchError(view, webError)
                }
                platform == XBridgePlatformType.LYNX.name && view is LynxView -> {
                    val lynxError = FetchError().also {
                        it.method = method
                        it.url = url
                        it.statusCode = statusCode
                        it.requestErrorCode = requestErrorCode
                        it.requestErrorMsg = requestErrorMsg
                    }
                    LynxMonitor.getInstance().reportFetchError(view, lynxError)
                }
            }
        } catch (e: Exception) {
            // A failure while reading params or reporting is logged at ERROR level and swallowed,
            // so control still reaches the super call below.
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.formatTag("XHostLogDependImpl"), "reportJSBFetchError error", e)
            }
        }
        // Returns the interface's default result whether or not a monitor report was made.
        return super.reportJSBFetchError(contextProviderFactory, params)
    }

    companion object
}
