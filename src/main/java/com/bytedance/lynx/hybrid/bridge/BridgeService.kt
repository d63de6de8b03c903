/*
 * Connects one kit view to a BDXBridge. register starts the bridge on the view and attaches the
 * legacy downgrade strategy. It fills the shared context wrapper and publishes this service as the
 * BridgeBase dependency. It then installs the methods, legacy infos and auth filters from
 * BridgeConfig before calling XBridge.afterRegister and setting up the monitor. WebView page
 * events are forwarded to a status listener taken from the bridge during register, so they do
 * nothing before register runs. Monitor callbacks report each bridge call to the Lynx or WebView
 * monitor of the weakly held kit view.
 */
package com.bytedance.lynx.hybrid.bridge

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import com.bytedance.android.monitorV2.entity.LynxJsbError
import com.bytedance.android.monitorV2.entity.LynxJsbInfo
import com.bytedance.android.monitorV2.entity.WebJsbError
import com.bytedance.android.monitorV2.entity.WebJsbInfo
import com.bytedance.android.monitorV2.lynx.LynxMonitor
import com.bytedance.android.monitorV2.webview.WebViewMonitorHelper
import com.bytedance.lynx.hybrid.base.HybridKitType
import com.bytedance.lynx.hybrid.base.IKitView
import com.bytedance.lynx.hybrid.base.KitInitParams
import com.bytedance.lynx.hybrid.bridge.legacy.BridgeInfo
import com.bytedance.lynx.hybrid.bridge.legacy.LegacyDownGradeStrategy
import com.bytedance.lynx.hybrid.service.BridgeRegistry
import com.bytedance.lynx.hybrid.service.IBridgeService
import com.bytedance.sdk.xbridge.protocol.impl.monitor.IBridgeMonitor
import com.bytedance.sdk.xbridge.protocol.impl.monitor.MonitorEntity
import com.bytedance.sdk.xbridge.protocol.interfaces.IWebViewStatusListener
import com.bytedance.sdk.xbridge.registry.core.BDXBridgeContextWrapper
import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.JSEventDelegate
import com.bytedance.sdk.xbridge.registry.core.XBridge
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core_api.BDXBridge
import com.lynx.tasm.LynxView
import com.lynx.tasm.m
import java.lang.ref.WeakReference
import org.json.JSONObject

class BridgeService : BridgeBase(), IBridgeService {
    private val bridge = BDXBridge()
    private val legacyDowngrade = LegacyDownGradeStrategy()
    /**
     * Set only in register. While it is null, onPageStart and onLoadResource do nothing, and
     * shouldOverrideUrlLoading returns false.
     */
    private var statusListener: IWebViewStatusListener? = null
    private val contextWrapper = BDXBridgeContextWrapper()
    private var serviceRegistry: BridgeRegistry? = null

    /**
     * Held weakly so the monitor does not keep the view reachable. Callbacks return early while
     * this is null or has been cleared.
     */
    private var kitViewRef: WeakReference<IKitView>? = null

    /**
     * Must be set before register, or the registry step in register is skipped.
     */
    fun setServiceRegistry(registry: BridgeRegistry) {
        this.serviceRegistry = registry
    }

    override fun sendEvent(name: String, params: JSONObject?) {
        bridge.sendEvent(name, params)
    }

    override fun register(context: Context, kitView: IKitView, initProcessInfo: KitInitParams?) {
        // The !! throws NullPointerException if the kit view has no view yet, so register needs a
        // created view.
        val root = kitView.getView()!!
        bridge.init(root, initProcessInfo?.getInitParam(), true)
        bridge.registerDownGradeStrategy("legacy", legacyDowngrade)
        statusListener = bridge.getWebViewStatusListener()
        contextWrapper.setContainerID(kitView.hybridContext.getContainerId())
        // JS events sent through the wrapper are routed back to sendEvent, so they reach this same
        // bridge instance.
        contextWrapper.setJSEventDelegate(object : JSEventDelegate() {
            override fun sendJSEvent(eventName: String, params: JSONObject?) {
                sendEvent(eventName, params)
            }
        })
        contextWrapper.setView(kitView.getView())
        // Only an Activity is set as the owner. Any other context is logged, and no owner activity
        // is set here.
        if (context is Activity) {
            contextWrapper.setOwnerActivity(context)
        } else {
            Log.e("BridgeService", "Context is not Activity,skip Register Context")
        }
        // Published before the registry and config steps run, so code holding the hybrid context
        // can find this service as BridgeBase.
        kitView.hybridContext.putDependency(BridgeBase::class.java, this)
        serviceRegistry?.register(kitView, context, initProcessInfo)

        // The config is optional. With none present, all three loops below are skipped. Method
        // classes are registered with scope ALL.
        val bridgeConfig = kitView.hybridContext.getDependency(BridgeConfig::class.java)
        bridgeConfig?.getMethodClasses()?.forEach {
            registerMethod(it, XBridgePlatformType.ALL)
        }
        bridgeConfig?.getBridgeInfos()?.forEach {
            @Suppress("DEPRECATION")
            registerBridgeInfo(it)
        }
        bridgeConfig?.getAuthFilters()?.forEach {
            bridge.addAuthFilter(it)
        }
        // Stored before setupMonitor so that later monitor callbacks can reach the kit view.
        kitViewRef = WeakReference(kitView)
        XBridge.afterRegister(kitView.getView()!!, contextWrapper)
        setupMonitor()
    }

    override fun registerLynxModule(schema: Any?, name: String?) {
        // Only a schema of type m is forwarded. Anything else, including null, is ignored without
        // a log.
        if (schema is m){
            bridge.registerLynxModule(schema, name)
        }
    }

    // Reports bridge call results to the Lynx or WebView monitor, depending on the kit type.
    private fun setupMonitor() {
        bridge.registerMonitor(object : IBridgeMonitor {
            override fun onBridgeResolved(entity: MonitorEntity) {
                val endTime = SystemClock.elapsedRealtime()
                // Skips reporting when the view is gone or the call has no name. TextUtils.isEmpty
                // treats both null and "" as empty.
                if (kitViewRef == null || kitViewRef?.get() == null || TextUtils.isEmpty(entity.name)) {
                    return
                }
                // Both the configured kit type and the view's runtime class must match. A view
                // that fails both checks produces no report.
                if (kitViewRef?.get()?.hybridContext?.getKitConfig()?.getKitType() == HybridKitType.LYNX && kitViewRef?.get() is LynxView) {
                    reportLynxPerf(entity, endTime)
                } else if (kitViewRef?.get()?.hybridContext?.getKitConfig()?.getKitType() == HybridKitType.WEB && kitViewRef?.get() is WebView) {
                    reportWebPerf(entity, endTime)
                }
            }

            // A rejection produces an error entry and then a timing entry, both for the same view.
            override fun onBridgeRejected(entity: MonitorEntity) {
                val endTime = SystemClock.elapsedRealtime()
                if (kitViewRef == null || kitViewRef?.get() == null || TextUtils.isEmpty(entity.name)) {
                    return
                }
                if (kitViewRef?.get()?.hybridContext?.getKitConfig()?.getKitType() == HybridKitType.LYNX && kitViewRef?.get() is LynxView) {
                    reportLynxError(entity)
                    reportLynxPerf(entity, endTime)
                } else if (kitViewRef?.get()?.hybridContext?.getKitConfig()?.getKitType() == HybridKitType.WEB && kitViewRef?.get() is WebView) {
                    reportWebError(entity)
                    reportWebPerf(entity, endTime)
                }
            }

            private fun reportWebError(entity: MonitorEntity) {
                val performMonitor = WebJsbError()
                performMonitor.bridgeName = entity.name
                // A call without a code is reported with code 3.
                performMonitor.errorCode = entity.code ?: 3
                performMonitor.errorMessage = entity.message
                WebViewMonitorHelper.getInstance().reportJsbError(kitViewRef?.get() as WebView, performMonitor)
            }

            private fun reportWebPerf(entity: MonitorEntity, endTime: Long) {
                val performMonitor = WebJsbInfo()
                performMonitor.bridgeName = entity.name
                performMonitor.statusCode = entity.code ?: 3
                performMonitor.statusDescription = entity.message
                // A null begin time becomes 0, and callback and cost times are then left unset.
                // For example, begin 1000 and end 1250 give a cost of 250.
                performMonitor.invokeTime = entity.beginTime ?: 0L
                if (performMonitor.invokeTime != 0L) {
                    performMonitor.callbackTime = endTime
                    performMonitor.costTime = performMonitor.callbackTime - performMonitor.invokeTime
                }
                WebViewMonitorHelper.getInstance().reportJsbInfo(kitViewRef?.get() as WebView, performMonitor)
            }

            private fun reportLynxPerf(entity: MonitorEntity, endTime: Long) {
                val lynxMonitor = LynxJsbInfo().apply {
                    setBridgeName(entity.name)
                    setStatusCode(entity.code ?: 3)
                    setStatusDescription(entity.message)
                    // The same rule as the web path applies: without a begin time, no callback or
                    // cost time is recorded.
                    setInvokeTime(entity.beginTime ?: 0L)
                    if (getInvokeTime() != 0L) {
                        setCallbackTime(endTime)
                        setCostTime(getCallbackTime() - getInvokeTime())
                    }
                }
                LynxMonitor.getInstance().reportJsbInfo(kitViewRef?.get() as LynxView, lynxMonitor)
            }

            private fun reportLynxError(entity: MonitorEntity) {
                val lynxMonitor = LynxJsbError().apply {
                    setBridgeName(entity.name)
                    setErrorCode(entity.code ?: 3)
                    setErrorMessage(entity.message)
                }
                LynxMonitor.getInstance().reportJsbError(kitViewRef?.get() as LynxView, lynxMonitor)
            }
        })
    }

    /**
     * WebView Status Listener Start
     */
    override fun onPageStart(url: String) {
        statusListener?.onPageStart(url)
    }

    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        // A missing listener or a null result both count as false, so the URL is not overridden.
        return statusListener?.shouldOverrideUrlLoading(url) == true
    }

    /**
     * Can run even if register never ran: the downgrade strategy and the bridge are still
     * released, and the listener step is skipped.
     */
    override fun release() {
        legacyDowngrade.release()
        statusListener?.onDestroy()
        bridge.release()
    }

    override fun onLoadResource(url: String) {
        statusListener?.onLoadResource(url)
    }

    override fun registerMethod(
        method: Class<out IDLXBridgeMethod>?,
        scope: XBridgePlatformType
    ) {
        // Goes through the static XBridge.registerIDLMethod rather than this instance's bridge
        // field.
        XBridge.registerIDLMethod(method, scope)
    }

    @Deprecated(message = "use IDLXBridgeMethod instead")
    override fun registerBridgeInfo(info: BridgeInfo) {
        // Stored in the downgrade strategy that register attaches to the bridge under the name
        // "legacy".
        legacyDowngrade.register(info)
    }

    override fun <T> registerObject(clazz: Class<T>, any: T) {
        // Hands the object to the context wrapper that register passes to XBridge.afterRegister.
        contextWrapper.registerWeakObject(clazz, any)
    }

}
