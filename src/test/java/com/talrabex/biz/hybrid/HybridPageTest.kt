package com.talrabex.biz.hybrid

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import appserver.AppTestBase
import com.bytedance.sdk.xbridge.protocol.impl.web.WebBridgeProtocol
import com.bytedance.sdk.xbridge.registry.core_api.BDXBridge
import com.talrabex.biz.hybrid.activity.HybridActivity
import com.talrabex.common.arch.util.HostConfig
import com.talrabex.common.util.AppContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HybridPageTest : AppTestBase() {
    @Test
    fun theHybridActivityLoadsTheServersPageAndItsBridgeAnswers() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        HostConfig.setWebHost(server.host(), server.host()).setApiHost(server.host(), server.host())
        // The server's host, as the remote permission config would grant it.
        BDXBridge.setGlobalSafeHost(setOf("127.0.0.1"))
        val url = "https://${server.host()}/terms"
        val activity = Robolectric.buildActivity(HybridActivity::class.java,
            Intent(app, HybridActivity::class.java).putExtra("url", url)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val webView = activity.findViewById<HybridView>(R.id.hybrid_container_view).findWebView()
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        val bridge = shadowOf(webView).getJavascriptInterface("JS2NativeBridge") as WebBridgeProtocol.JsInterface
        bridge._invokeMethod("""{"func":"app.getBasicModeStatus","params":{},"__callback_id":"cb"}""")
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(webView).lastEvaluatedJavascript
        val answer = JSONObject(script.substringAfter("_handleMessageFromApp(").removeSuffix(")")).getJSONObject("__params")
        assertEquals(1, answer.getInt("code"))
        assertEquals(0, answer.getJSONObject("data").getInt("value"))
    }

    private fun android.view.View.findWebView(): WebView =
        this as? WebView ?: (this as android.view.ViewGroup).let { group ->
            (0 until group.childCount).asSequence().mapNotNull { runCatching { group.getChildAt(it).findWebView() }.getOrNull() }.first()
        }
}
