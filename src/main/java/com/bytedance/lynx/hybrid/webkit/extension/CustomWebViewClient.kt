/*
 * Returns the lateinit customExtension from its overridden accessor and sends URL override
 * decisions to the kit's shared base configuration first.
 */
package com.bytedance.lynx.hybrid.webkit.extension

import android.webkit.WebView
import com.bytedance.lynx.hybrid.HybridInitializer
import com.bytedance.lynx.hybrid.base.BaseInfoConfig

open class CustomWebViewClient : com.bytedance.webx.core.webview.a.b.a_2() {
    lateinit var customExtension: com.bytedance.webx.a_2<com.bytedance.webx.core.webview.a.b>

    override fun a(): com.bytedance.webx.a_2<com.bytedance.webx.core.webview.a.b> {
        return customExtension

    }

    // 先交给通用配置处理 URL 拦截，未处理时再走默认逻辑
    open override fun b(view: WebView?, url: String?): Boolean {
        val config: BaseInfoConfig? = HybridInitializer.kit?.baseInfoConfig
        // With no kit or config this is null, which is not true, so the superclass handles the
        // URL.
        if (config?.applyCommonShouldOverrideUrl(view, url) == true) {
            return true
        } else {
            return super.b(view, url)
        }
    }
}
