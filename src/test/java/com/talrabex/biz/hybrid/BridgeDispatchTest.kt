package com.talrabex.biz.hybrid

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.webkit.WebView
import com.bytedance.sdk.xbridge.protocol.impl.web.WebBridgeProtocol
import com.bytedance.sdk.xbridge.registry.core.XBridge
import com.bytedance.sdk.xbridge.registry.core_api.BDXBridge
import com.talrabex.biz.hybrid.method.basic_mode.GetBasicModeStatusHandler
import com.talrabex.biz.hybrid.method.toast.ShowToastMethodImpl
import com.talrabex.biz.hybrid.spark.config.bridge.XBaseRuntimeInitializer
import com.talrabex.common.util.AppContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BridgeDispatchTest {
    private lateinit var webView: WebView

    @Before
    fun openPage() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        XBaseRuntimeInitializer.initRuntime()
        XBridge.registerIDLMethod(GetBasicModeStatusHandler::class.java)
        XBridge.registerIDLMethod(ShowToastMethodImpl::class.java)
        BDXBridge.setGlobalSafeHost(setOf("music.example"))
        webView = WebView(Robolectric.buildActivity(Activity::class.java).setup().get())
        BDXBridge().init(webView, "container-1")
    }

    /** Calls a bridge method as the page's script does and returns the result sent back to it. */
    private fun call(url: String, method: String, params: String = "{}"): JSONObject {
        webView.loadUrl(url)
        val bridge = shadowOf(webView).getJavascriptInterface("JS2NativeBridge") as WebBridgeProtocol.JsInterface
        bridge._invokeMethod("""{"func":"$method","params":$params,"__callback_id":"cb"}""")
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(webView).lastEvaluatedJavascript
        val message = JSONObject(script.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
        assertEquals("cb", message.getString("__callback_id"))
        return message.getJSONObject("__params")
    }

    @Test
    fun privateMethodAnswersOnSafeHostOnly() {
        val answer = call("https://music.example/basic-mode", "app.getBasicModeStatus")
        assertEquals(1, answer.getInt("code"))
        assertEquals(0, answer.getJSONObject("data").getInt("value"))

        assertEquals(-1, call("https://other.example/page", "app.getBasicModeStatus").getInt("code"))
    }

    @Test
    fun toastMethodShowsToastAndChecksItsParams() {
        val answer = call("https://www.music.example/", "x.showToast", """{"message":"Saved","type":"success"}""")
        assertEquals(1, answer.getInt("code"))
        // The host's UI depend shows it through ToastHelper, on the helper's own thread.
        val deadline = System.currentTimeMillis() + 5000
        while (ShadowToast.getTextOfLatestToast() != "Saved" && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())

        assertEquals(-3, call("https://music.example/", "x.showToast", """{"type":"success"}""").getInt("code"))
        assertEquals(-2, call("https://music.example/", "app.unknown").getInt("code"))
    }
}
