/*
 * Returns the lateinit customExtension from its overridden accessor, so the property must be
 * assigned before that accessor runs.
 */
package com.bytedance.lynx.hybrid.webkit.extension

open class CustomWebExtension: com.bytedance.webx.core.webview.a.a_2.a_3() {
    lateinit var customExtension: com.bytedance.webx.a_2<com.bytedance.webx.core.webview.a.a_2> // 使用前需要设置

    override fun a(): com.bytedance.webx.a_2<com.bytedance.webx.core.webview.a.a_2> {
        return customExtension
    }

}
