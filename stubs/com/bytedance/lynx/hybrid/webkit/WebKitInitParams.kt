// Stand-in for the hybrid kit's web init params (lynx hybrid SDK, not served): what a host sets on
// a web kit before its page loads (a settings applier, and transformers of the load request).
package com.bytedance.lynx.hybrid.webkit

import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.lynx.hybrid.base.KitInitParams

interface WebSettingsApplier {
    fun apply(webSettings: WebSettings, webView: WebView)
}

/** A page load: its URL and the extra headers sent with it. */
class WebLoadRequest(val url: String, val headers: Map<String, String>)

interface WebLoadRequestTransformer {
    fun transform(before: WebLoadRequest): WebLoadRequest
}

class WebKitInitParams(initParam: String?) : KitInitParams(initParam) {
    var settingsApplier: WebSettingsApplier? = null
        private set
    val transformers = mutableListOf<WebLoadRequestTransformer>()

    fun setWebSettingsApplier(applier: WebSettingsApplier) {
        settingsApplier = applier
    }

    fun addLoadRequestTransformer(transformer: WebLoadRequestTransformer) {
        transformers.add(transformer)
    }
}
