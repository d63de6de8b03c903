/*
 * Per-view entry point that wires a WebView or LynxView to a MagpieBridge and records it in
 * BDXBridgeManager. Companion members set process-wide state: the Web and Lynx enable flags, an
 * A/B refresh hook, and the host and method sets held by MagpieBridgePermission. An instance is
 * used by calling init with the view, then adding any monitors, Lynx modules, auth filters and
 * downgrade strategies, and finally calling release. Release frees the pooled bridge methods and
 * drops the manager entry. Bridge methods are created per instance in a local pool that is built
 * lazily.
 */
package com.bytedance.sdk.xbridge.registry.core_api

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.bytedance.sdk.xbridge.auth.IPermissionConfigProvider
import com.bytedance.sdk.xbridge.auth.MagpieBridgePermission
import com.bytedance.sdk.xbridge.auth.filter.IAuthFilter
import com.bytedance.sdk.xbridge.protocol.MagpieBridge
import com.bytedance.sdk.xbridge.protocol.impl.monitor.BDXBridgeSDKMonitor
import com.bytedance.sdk.xbridge.protocol.impl.monitor.IBridgeMonitor
import com.bytedance.sdk.xbridge.protocol.interfaces.IWebViewStatusListener
import com.bytedance.sdk.xbridge.registry.core.api.IReleasable
import com.bytedance.sdk.xbridge.registry.core_api.interfaces.IJSBDownGradeStrategy
import com.lynx.tasm.LynxView
import com.lynx.tasm.m
import org.json.JSONObject

class BDXBridge : IReleasable {
    interface BDXBridgeABTest {
        /**
         * ab实验刷新回调
         */
        fun onUpdate() {}
    }

    /**
     * lynx、web 是否启用 BDXBridge
     */
    companion object {
        /**
         * Single process-wide hook; setting a new one replaces the old one, and until one is set
         * the refresh calls do nothing.
         */
        private var test: BDXBridgeABTest? = null

        fun setABTest(abTest: BDXBridgeABTest) {
            test = abTest
        }

        fun getFreshABTest() {
            test?.onUpdate()
        }

        /**
         * Global switches read by init; turning one off stops new views of that kind from being
         * bridged unless enableLegacy is passed.
         */
        var useBDXBridgeWeb = true

        var useBDXBridgeLynx = true

        /**
         * 附加侦听器
         *
         * @param listener 侦听器
         */
        fun attachInitListener(listener: BridgeInitListener) {
            BDXBridgeManager.attachInitListener(listener)
        }

        /**
         * 设置全局白名单
         *
         * @param safeHost 白名单
         */
        fun setGlobalSafeHost(safeHost: Set<String>) {
            // Adds to the hosts already registered rather than replacing them; an empty set
            // changes nothing.
            safeHost.forEach {
                MagpieBridgePermission.safeHostSet.add(it)
            }
        }

        /**
         * 注册公共方法
         * @param methods 方法名数组
         */
        fun setPublicMethod(methods: Set<String>) {
            methods.forEach {
                MagpieBridgePermission.publicMethodSet.add(it)
            }
        }

        /**
         * 启用jsb权限检测
         * @param enable 是否启用
         */
        fun enableJSBPermission(enable: Boolean) {
            MagpieBridgePermission.enablePermission = enable
        }

        /**
         * 设置权限配置
         * @param config 权限配置提供者
         */
        fun setPermissionConfigProvider(config: IPermissionConfigProvider) {
            MagpieBridgePermission.init(config)
        }

    }

    internal var downGradeManager: DownGradeManager? = null

    /**
     * 注册降级策略
     */
    fun registerDownGradeStrategy(name: String, strategy: IJSBDownGradeStrategy) {
        // The manager is created on the first registration, so unregistering before any
        // registration is a no-op.
        if (downGradeManager == null) {
            downGradeManager = DownGradeManager()
        }
        downGradeManager?.registerDownGradeStrategy(name, strategy);
    }

    /**
     * 反注册降级策略
     */
    fun unRegisterDownGradeStrategy(name: String) {
        downGradeManager?.unRegisterDownGradeStrategy(name)
    }

    internal val magpieBridge: MagpieBridge = MagpieBridge()

    /**
     * 初始化
     *
     * @param view AndroidWeb：WebView, AndroidLynx: LynxView
     * @param containerId 容器id
     */
    fun init(view: View, containerId: String?) {
        init(view, containerId, false)
    }

    /**
     * 初始化
     * @param view 初始化View
     *
     * @param containerId 容器id
     */
    fun init(view: View, containerId: String?, enableLegacy: Boolean = false) {
        // The refresh runs before the flags are read, so a flag that the hook changes takes effect
        // for this view.
        test?.onUpdate()
        // Example: a LynxView with useBDXBridgeLynx false and enableLegacy false is neither
        // recorded nor initialised, and the call returns silently.
        if ((view is WebView && useBDXBridgeWeb) ||
            (view is LynxView && useBDXBridgeLynx) ||
            enableLegacy
        ) {
            BDXBridgeManager.insert(view, this)
            magpieBridge.init(view, containerId,enableLegacy)
        }
    }

    fun getBridgeContext() = magpieBridge.bridgeContext

    /**
     * 获取 WebView 状态监听器
     */
    fun getWebViewStatusListener(): IWebViewStatusListener? {
        // A webview that does not implement IWebViewStatusListener makes this cast throw
        // ClassCastException; only null passes through as null.
        return magpieBridge.bridgeContext.webview as IWebViewStatusListener?
    }

    /**
     * 注册监控器
     */
    fun registerMonitor(monitor: IBridgeMonitor) {
        magpieBridge.registerMonitor(monitor)
    }

    /**
     * 初始化 SDKMonitor
     *
     */
    fun initSDKMonitor(
        context: Context,
        appInfo: BDXBridgeSDKMonitor.APPInfo4Monitor,
        reportURL: List<String>,
        configURL: List<String>
    ) {
        MagpieBridge.initSDKMonitor(context, appInfo, reportURL, configURL)
    }

    /**
     * 注册LynxModule
     */
    fun registerLynxModule(builder: m, bridgeName: String?) {
        magpieBridge.registerLynxModule(builder, bridgeName)
    }

    /**
     * 向web/lynx发送自定义事件
     *
     * @param event     事件名称
     * @param detialObj 事件详情
     */
    fun sendEvent(event: String, detialObj: JSONObject?) {
        magpieBridge.sendEvent(event, detialObj)
    }

    /**
     * 添加授权过滤器
     */
    fun addAuthFilter(filter: IAuthFilter) {
        magpieBridge.addAuthFilter(filter)
    }

    /**
     * 释放桥对象
     */
    override fun release() {
        // Pooled methods are released first, then downgrade strategies, then the manager entry is
        // dropped so getBDXBridge stops returning this instance. Reading localBridgePool here
        // builds the pool if it was never used.
        localBridgePool.release()
        downGradeManager?.release()
        BDXBridgeManager.remove(this)
    }

    internal val localBridgePool: BridgeLocalPool by lazy { BridgeLocalPool() }
}
