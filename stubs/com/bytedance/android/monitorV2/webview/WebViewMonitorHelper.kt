// Stand-in for the hybrid monitor SDK's WebView reporter (monitorV2, not served): keeps the
// reports of this process in memory; nothing is uploaded.
package com.bytedance.android.monitorV2.webview

import android.webkit.WebView
import com.bytedance.android.monitorV2.entity.FetchError
import com.bytedance.android.monitorV2.entity.WebJsbError
import com.bytedance.android.monitorV2.entity.WebJsbInfo
import java.util.concurrent.CopyOnWriteArrayList

class WebViewMonitorHelper private constructor() {
    val reports = CopyOnWriteArrayList<Any>()

    fun reportJsbInfo(view: WebView, info: WebJsbInfo) {
        reports.add(info)
    }

    fun reportJsbError(view: WebView, error: WebJsbError) {
        reports.add(error)
    }

    fun reportFetchError(view: WebView, error: FetchError) {
        reports.add(error)
    }

    companion object {
        private val instance = WebViewMonitorHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
