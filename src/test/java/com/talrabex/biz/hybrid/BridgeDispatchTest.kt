package com.talrabex.biz.hybrid

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import appserver.AppTestBase
import appserver.StartedApplication
import appserver.idleUntil
import com.bytedance.sdk.xbridge.protocol.impl.web.WebBridgeProtocol
import com.bytedance.sdk.xbridge.registry.core_api.BDXBridge
import com.talrabex.biz.hybrid.activity.HybridActivity
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.util.HostConfig
import com.talrabex.common.arch.R as ArchR
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Bridge calls from a page of the started app: the page's bridge registers the app's methods, each call reaches its method and the answer returns to the page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class])
class BridgeDispatchTest : AppTestBase() {
    /**
     * Both fields are set in openPage before every test, so each test starts with a fresh activity
     * and WebView.
     */
    private lateinit var activity: HybridActivity
    private lateinit var webView: WebView

    @Before
    fun openPage() {
        // Behind the privacy check, as the user who has passed it.
        PrivacyServiceProvider.getPrivacyService()!!.doAfterPrivacyDialog()
        val app = RuntimeEnvironment.getApplication()
        // Both arguments take the test server's host, so the page URL below is on the configured
        // web host.
        HostConfig.setWebHost(server.host(), server.host())
        // The server's host, as the remote permission config would grant it.
        BDXBridge.setGlobalSafeHost(setOf("127.0.0.1"))
        // The page to load is passed in the "url" extra, pointing at the server's basic-mode path.
        activity = Robolectric.buildActivity(HybridActivity::class.java,
            Intent(app, HybridActivity::class.java).putExtra("url", "https://${server.host()}/basic-mode")).setup().get()
        // Runs the activity's queued main-thread work, so the container and its WebView exist
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        webView = activity.findViewById<View>(R.id.hybrid_container_view).findWebView()
    }

    /** Calls a bridge method as the page's script does and returns the result sent back to it. */
    private fun call(method: String, params: String = "{}"): JSONObject {
        // The interface is taken from those the WebView registered under "JS2NativeBridge"; the
        // call fails here if none is registered.
        val bridge = shadowOf(webView).getJavascriptInterface("JS2NativeBridge") as WebBridgeProtocol.JsInterface
        // The message carries the method name, its params and a fixed callback id "cb". Params are
        // spliced in as raw JSON, so they must be a valid JSON object.
        bridge._invokeMethod("""{"func":"$method","params":$params,"__callback_id":"cb"}""")
        shadowOf(Looper.getMainLooper()).idle()
        // Strips the JavaScript wrapper to get the JSON argument. For example,
        // `x._handleMessageFromApp({"__callback_id":"cb","__params":{"code":1}})` becomes
        // `{"__callback_id":"cb","__params":{"code":1}}`.
        val message = JSONObject(shadowOf(webView).lastEvaluatedJavascript.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
        // Checks that the answer read back belongs to the message just sent, not to an earlier
        // one.
        assertEquals("cb", message.getString("__callback_id"))
        return message.getJSONObject("__params")
    }

    @Test
    fun toastAndTopRightButtonReachThePageAndTheButtonsTapIsSentBack() {
        assertEquals(1, call("x.showToast", """{"message":"Saved","type":"success"}""").getInt("code"))
        // The host's UI depend shows it through ToastHelper, on the helper's own thread.
        idleUntil { ShadowToast.getTextOfLatestToast() == "Saved" }
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        // Without a message, showToast is expected to answer -3; an unregistered method answers
        // -2.
        assertEquals(-3, call("x.showToast", """{"type":"success"}""").getInt("code"))
        assertEquals(-2, call("app.unknown").getInt("code"))

        assertEquals(1, call("app.setTopRightButton", """{"type":"text","text":"Share"}""").getInt("code"))
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, "Share", View.FIND_VIEWS_WITH_TEXT)
        // single() fails if no view or more than one view shows "Share". The tap must then send an
        // app.onTopRightButtonClick event back to the page.
        found.single().performClick()
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("\"app.onTopRightButtonClick\""))
    }

    @Test
    fun theErrorStateThePageSetsShowsOnItsFragment() {
        // The error view must not exist before the page asks for the error state.
        assertNull(activity.findViewById<View>(ArchR.id.arch_error_text))

        assertEquals(1, call("app.setLoadState", """{"state":"error"}""").getInt("code"))
        assertNotNull(activity.findViewById<View>(ArchR.id.arch_error_text))
    }

    @Test
    fun basicModeSetFromThePageIsReadBackAndOffTheSafeHostRefused() {
        val privacy = PrivacyServiceProvider.getPrivacyService()!!
        // The finally block switches basic mode off again, even when an assertion inside the try
        // fails.
        try {
            assertEquals(1, call("app.setBasicModeStatus", """{"value":1}""").getInt("code"))
            assertTrue(privacy.checkBasicMode(false))
            assertEquals(1, call("app.getBasicModeStatus").getJSONObject("data").getInt("value"))
        } finally {
            privacy.requestBasicMode(false, null)
        }
        // After requestBasicMode(false), the page reads 0 back.
        assertEquals(0, call("app.getBasicModeStatus").getJSONObject("data").getInt("value"))

        // After loading a page off the safe host, the same read call is expected to be refused
        // with -1.
        webView.loadUrl("https://other.example/page")
        assertEquals(-1, call("app.getBasicModeStatus").getInt("code"))
    }

    /**
     * Returns this view if it is a WebView; otherwise it searches the children depth-first. A leaf
     * that is not a WebView makes the ViewGroup cast throw, and runCatching turns that into null,
     * so dead-end branches are skipped. The lazy sequence stops at the first WebView found, and
     * first() throws when none exists.
     */
    private fun View.findWebView(): WebView =
        this as? WebView ?: (this as android.view.ViewGroup).let { group ->
            (0 until group.childCount).asSequence().mapNotNull { runCatching { group.getChildAt(it).findWebView() }.getOrNull() }.first()
        }
}
