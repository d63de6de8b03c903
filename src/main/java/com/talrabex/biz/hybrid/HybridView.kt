package com.talrabex.biz.hybrid

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hybrid.spark.SparkContext
import com.bytedance.hybrid.spark.SparkLauncher
import com.bytedance.hybrid.spark.api.KitInitParamHandler
import com.bytedance.hybrid.spark.api.SparkPageLifecycle
import com.bytedance.hybrid.spark.page.SparkView
import com.bytedance.lynx.hybrid.base.IKitView
import com.bytedance.lynx.hybrid.base.KitInitParams
import com.bytedance.lynx.hybrid.webkit.WebKitInitParams
import com.bytedance.lynx.hybrid.webkit.WebLoadRequest
import com.bytedance.lynx.hybrid.webkit.WebLoadRequestTransformer
import com.bytedance.lynx.hybrid.webkit.WebSettingsApplier
import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.hybrid.fragment.BaseHybridFragment
import com.talrabex.biz.hybrid.spark.SparkManager
import com.talrabex.biz.hybrid.spark.refresh.RefreshInitializer
import com.talrabex.common.arch.config.EnvironmentConfig
import com.talrabex.common.arch.security.seclink.SecLinkScene
import com.talrabex.common.arch.util.AppInfoHolder
import java.net.URLEncoder

class HybridView : FrameLayout {
    companion object {
        @JvmField var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set by bindHostFragment and read once in loadUrl when the SparkContext is built.
     */
    private var hostFragment: BaseHybridFragment? = null
    private var sparkView: SparkView? = null
    /**
     * True between onLoadStart and onLoadFinish; onVisibilityChanged reads it to choose hidden or
     * shown.
     */
    private var loading: Boolean = false
        set(value) {
            field = value
        }

    /* 监听器 */
    private val listeners = arrayListOf<PageStateListener>()
    /* spark生命周期回调 */
    private val lifecycleCallback = SparkPageCallbacks(this)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun bindHostFragment(hostFragment: BaseHybridFragment) {
        if (PatchProxy.proxy(arrayOf(hostFragment), this, quickRedirect, false, 4022).isSupported) { return }
        this.hostFragment = hostFragment
        // Runs on each bind, ahead of any later loadUrl.
        RefreshInitializer.initialize()
    }

    /**
     * 注入WebSettings，主要用于设置UA
     */
    private fun getWebSettingsApplier(): WebSettingsApplier {
        return PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4038).let {
            if (it.isSupported) { return it.result as WebSettingsApplier }
            object : WebSettingsApplier {
                override fun apply(webSettings: WebSettings, webView: WebView) {
                    if (PatchProxy.proxy(arrayOf(webSettings, webView), this, quickRedirect, false, 4018).isSupported) { return }
                    // The channel and app id are appended after a space to the existing user
                    // agent, giving "<default UA> <channel>/<appId>".
                    webSettings.userAgentString += " ${AppInfoHolder.channel}/${AppInfoHolder.appId}"
                    webSettings.builtInZoomControls = false
                    webSettings.mediaPlaybackRequiresUserGesture = false
                    webSettings.textZoom = 100 // 忽略字体大小
                }
            }
        }
    }

    private fun getInitHandler(): KitInitParamHandler {
        return PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4027).let {
            if (it.isSupported) { return it.result as KitInitParamHandler }
            object : KitInitParamHandler() {
                override fun handle(kitInitParam: KitInitParams) {
                    if (PatchProxy.proxy(arrayOf(kitInitParam), this, quickRedirect, false, 4016).isSupported) { return }
                    // Only web kit params are changed; any other kit type passes through
                    // untouched.
                    if (kitInitParam !is WebKitInitParams) {
                        return
                    }
                    kitInitParam.setWebSettingsApplier(getWebSettingsApplier())
                    if (EnvironmentConfig.isBoe) { // Boe环境
                        // In BOE a transformer is added that rebuilds each web load request from
                        // its url and the map x-use-boe=1.
                        applyTemplateParams(kitInitParam, mapOf("x-use-boe" to "1"))
                    }
                }

                private fun applyTemplateParams(kitInitParam: WebKitInitParams, map: Map<String, String>) {
                    if (PatchProxy.proxy(arrayOf(kitInitParam, map), this, quickRedirect, false, 4017).isSupported) { return }
                    kitInitParam.addLoadRequestTransformer(object : WebLoadRequestTransformer {
                        override fun transform(before: WebLoadRequest): WebLoadRequest {
                            PatchProxy.proxy(arrayOf(before), this, quickRedirect, false, 4015).let {
                                if (it.isSupported) { return it.result as WebLoadRequest }
                            }
                            // Only the url of the incoming request is kept; everything else is
                            // replaced by the given map.
                            return WebLoadRequest(before.url, map)
                        }
                    })
                }
            }
        }
    }

    /**
     * 加载url
     *
     * @param url 链接地址
     * @param routeParams 自定义路由参数
     */
    fun loadUrl(url: String, routeParams: Map<String, Any>?) {
        if (PatchProxy.proxy(arrayOf(url, routeParams), this, quickRedirect, false, 4031).isSupported) { return }

        // SparkManager.init runs on each call, before the URL is checked.
        SparkManager.init()
        // An unsupported URL is passed to a_2.a, wrapped in an IllegalArgumentException, and the
        // method returns without creating a view.
        val supportedUrl = toSupportedUrl(url) ?: run {
            a_2.a(IllegalArgumentException("not support url: $url"))
            return
        }

        val sparkContext = SparkContext()
        sparkContext.registerParam(BaseHybridFragment::class.java, hostFragment)
        // The shared lifecycleCallback is what updates loading and notifies listeners for this
        // page.
        sparkContext.registerParam(SparkPageLifecycle::class.java, lifecycleCallback)
        sparkContext.withKitInitParamHandler(getInitHandler())
        sparkContext.withUrl(supportedUrl)
        routeParams?.let { sparkContext.withRuntimeParams(it) } // 自定义路由参数
        sparkContext.setBid("luna_hybrid")
        // Each call creates and adds a new full-size SparkView; an earlier one stays in the
        // layout, and sparkView then points at the newest.
        val sparkView = SparkLauncher.newLauncher(context, sparkContext).createView()
        addView(sparkView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        this.sparkView = sparkView
    }

    /**
     * 重新加载
     */
    fun reload() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4024).isSupported) { return }
        // Without a prior loadUrl, an IllegalStateException is passed to a_2.a and nothing
        // reloads.
        sparkView ?: run {
            a_2.a(IllegalStateException("mSparkView is null, you need invoke initUrl() first"))
            return
        }
        sparkView?.reload()
    }

    /**
     * 将输入的url转化为支持的链接，如果返回null，说明不支持采用webview加载
     */
    private fun toSupportedUrl(url: String): String? {
        return PatchProxy.proxy(arrayOf(url), this, quickRedirect, false, 4026).let {
           if (it.isSupported) { return it.result as String?}
            val uri = Uri.parse(url)
            // The scheme is matched exactly as parsed, so an upper-case scheme such as HTTP falls
            // to the else branch and yields null.
            return when (uri.scheme) {
                "http", "https" -> {
                    return appendSecLink("hybrid://webview/?url=" + URLEncoder.encode(url, "UTF-8"))
                }
                "hybrid" -> {
                    url
                }
                "luna" -> { // deeplink，对deeplink中的url重新处理
                    a_2.a("not support uri")
                    // The inner url gets the same handling as a direct link (web links get the
                    // sec-link parameters); null if it is absent.
                    uri.getQueryParameter("url")?.let { toSupportedUrl(it) }
                }
                else -> null // 其他情况，不支持
            }
        }
    }

    private fun appendSecLink(url: String) : String {
        return PatchProxy.proxy(arrayOf(url), this, quickRedirect, false, 4037).let {
            if (it.isSupported) { return it.result as String}
            if(EnvironmentConfig.isBoe){
               return url
            }
            return "$url&need_sec_link=1&sec_link_scene=${SecLinkScene.DEEPLINK.scene}"
        }
    }

    fun sendPageVisible() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4033).isSupported) { return }
        // Tells the page that it became visible, with no parameters.
        sendEvent("view.onPageVisible", null)
    }

    fun sendEvent(eventName: String, params: List<Any>? = null) {
        if (PatchProxy.proxy(arrayOf(eventName, params), this, quickRedirect, false, 4023).isSupported) { return }
        // Does nothing if no view has been created yet or the view has no kit view.
        sparkView?.kitView?.sendEvent(eventName, params)
    }

    fun pause() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4036).isSupported) { return }
        sparkView?.pause()
    }

    fun isSparkReady(): Boolean {
        return PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4035).let {
            if (it.isSupported) { return it.result as Boolean}
            // False until loadUrl has created a view.
            return sparkView?.isReady() ?: false
        }
    }

    fun addListener(listener: PageStateListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, quickRedirect, false, 4029).isSupported) { return }
        // Duplicates by equals are ignored, so each listener is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * page state listener
     */
    interface PageStateListener {
        fun onPageFinished() // 正常页面加载完成
        fun onPageShown() // 显示
        fun onPageHidden() // 隐藏
    }

    /**
     * spark生命周期，主要用于页面显示状态回调
     */
    private class SparkPageCallbacks(private val hybridView: HybridView) : SparkPageLifecycle() {
        companion object {
            @JvmField var quickRedirect: ChangeQuickRedirect? = null
        }

        override fun onLoadFinish(view: IKitView, url: String) {
            if (PatchProxy.proxy(arrayOf(view, url), this, quickRedirect, false, 4020).isSupported) { return }
            // Loading is cleared before listeners hear onPageFinished, so any visibility change
            // after this point is reported as shown.
            hybridView.loading = false
            hybridView.listeners.forEach { it.onPageFinished() }
        }

        override fun onLoadStart(view: IKitView, url: String) {
            if (PatchProxy.proxy(arrayOf(view, url), this, quickRedirect, false, 4021).isSupported) { return }
            // Only sets the flag; listeners are not told that loading started.
            hybridView.loading = true
        }

        override fun onVisibilityChanged(view: IKitView) {
            if (PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 4019).isSupported) { return }
            if (hybridView.loading) { // page 正在加载，状态变为hide
                hybridView.listeners.forEach { it.onPageHidden() }
            } else { // page 加载完成，状态变为shown
                hybridView.listeners.forEach { it.onPageShown() }
            }
        }
    }
}
