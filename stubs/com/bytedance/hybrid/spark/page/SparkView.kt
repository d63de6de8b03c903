// Stand-in for the Spark container's view (the Spark container SDK, not served). It reads its
// SparkContext's schema: a `hybrid://webview` page is loaded in Android's WebView (the host's kit
// init handler adjusts its settings and load request first; the kit's bridge service, from the
// HybridInitializer's bridge factory, joins the page's JS bridge), a `hybrid://lynxview` page in
// the Lynx stand-in view, which renders nothing. Load, and the view's showing, go to the context's
// SparkPageLifecycle, the page title to its WebTitleCallback.
package com.bytedance.hybrid.spark.page

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.bytedance.hybrid.spark.SparkContext
import com.bytedance.hybrid.spark.api.KitInitParamHandler
import com.bytedance.hybrid.spark.api.SparkPageLifecycle
import com.bytedance.hybrid.spark.api.WebTitleCallback
import com.bytedance.lynx.hybrid.HybridInitializer
import com.bytedance.lynx.hybrid.base.HybridKitType
import com.bytedance.lynx.hybrid.base.IKitView
import com.bytedance.lynx.hybrid.base.KitInitParams
import com.bytedance.lynx.hybrid.base.TypedKitConfig
import com.bytedance.lynx.hybrid.param.HybridParamContext
import com.bytedance.lynx.hybrid.service.IBridgeService
import com.bytedance.lynx.hybrid.webkit.WebKitInitParams
import com.bytedance.lynx.hybrid.webkit.WebLoadRequest
import com.lynx.tasm.LynxView
import org.json.JSONArray
import org.json.JSONObject

open class SparkView(context: Context) : FrameLayout(context) {
    var kitView: IKitView? = null
        private set
    private var sparkContext: SparkContext? = null
    private var bridge: IBridgeService? = null
    private var ready = false

    fun bindSparkContext(sparkContext: SparkContext) {
        this.sparkContext = sparkContext
        load()
    }

    private fun lifecycle() = sparkContext?.getParam(SparkPageLifecycle::class.java)

    private fun load() {
        val context = sparkContext ?: return
        val schema = context.getSchemaParam() ?: return
        removeAllViews()
        bridge?.release()
        ready = false
        val params = if (schema.engineType == HybridKitType.WEB) WebKitInitParams(context.getContainerId()) else KitInitParams(context.getContainerId())
        context.getParam(KitInitParamHandler::class.java)?.handle(params)
        context.setKitConfig(TypedKitConfig(schema.engineType))
        val kit = when (schema.engineType) {
            HybridKitType.WEB -> WebKit(context, params as WebKitInitParams)
            HybridKitType.LYNX -> LynxKit(context)
            else -> return
        }
        kitView = kit
        addView(kit.getView(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        bridge = HybridInitializer.kit?.bridgeFactory?.getBridgeService() as? IBridgeService
        bridge?.register(this.context, kit, params)
        when (kit) {
            is WebKit -> kit.load(schema.url)
            is LynxKit -> {
                kit.view.renderTemplateUrl(schema.surl, context.getRuntimeInfo().toString())
                ready = true
                lifecycle()?.onLoadFinish(kit, schema.surl)
            }
        }
    }

    fun reload() = load()

    fun pause() {
        (kitView?.getView() as? WebView)?.onPause()
    }

    fun isReady(): Boolean = ready

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (isShown) kitView?.let { lifecycle()?.onVisibilityChanged(it) }
    }

    private inner class WebKit(override val hybridContext: HybridParamContext, private val params: WebKitInitParams) : IKitView {
        val view = WebView(this@SparkView.context)

        init {
            view.settings.javaScriptEnabled = true
            params.settingsApplier?.apply(view.settings, view)
            view.webViewClient = object : WebViewClient() {
                override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
                    bridge?.onPageStart(url)
                    lifecycle()?.onLoadStart(this@WebKit, url)
                }

                override fun onPageFinished(webView: WebView, url: String) {
                    ready = true
                    lifecycle()?.onLoadFinish(this@WebKit, url)
                }

                override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean =
                    bridge?.shouldOverrideUrlLoading(url) == true
            }
            view.webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(webView: WebView, title: String?) {
                    sparkContext?.getParam(WebTitleCallback::class.java)?.onReceivedTitle(title)
                }
            }
        }

        fun load(url: String) {
            val request = params.transformers.fold(WebLoadRequest(url, emptyMap())) { it, transformer -> transformer.transform(it) }
            view.loadUrl(request.url, request.headers)
        }

        override fun getView(): View = view

        override fun sendEvent(name: String, params: List<Any>?) {
            view.evaluateJavascript("window.dispatchEvent(new CustomEvent(${JSONObject.quote(name)}, {detail: ${JSONArray(params ?: emptyList<Any>())}}))", null)
        }
    }

    private inner class LynxKit(override val hybridContext: HybridParamContext) : IKitView {
        val view = LynxView(this@SparkView.context)

        override fun getView(): View = view

        override fun sendEvent(name: String, params: List<Any>?) {
            view.sendGlobalEvent(name, com.lynx.react.bridge.JavaOnlyArray().apply { params?.forEach { add(it) } })
        }
    }
}
