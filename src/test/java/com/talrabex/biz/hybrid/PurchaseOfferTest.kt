package com.talrabex.biz.hybrid

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import appserver.AppTestBase
import appserver.StartedApplication
import com.bytedance.sdk.xbridge.protocol.impl.web.WebBridgeProtocol
import com.bytedance.sdk.xbridge.registry.core_api.BDXBridge
import com.talrabex.biz.hybrid.activity.HybridActivity
import com.talrabex.biz.pay.openStartedCashier
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.util.HostConfig
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A page of the started app asks to buy an offer: the pay service answers unpaid, and the page hears it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class])
class PurchaseOfferTest : AppTestBase() {
    @Test
    fun aPagesPurchaseReachesThePayServiceAndHearsTheUnpaidResult() {
        // Behind the privacy check: the user has passed it, so its stage's tasks run.
        PrivacyServiceProvider.getPrivacyService()!!.doAfterPrivacyDialog()
        // The account task that the me module queues at start (that module is not in the build yet): the cashier's
        // events go to the app's event log, which reads the user.
        AccountManagerInitTask(RuntimeEnvironment.getApplication()).run()
        HostConfig.setApiHost("https://" + server.host(), "https://" + server.host()).setWebHost(server.host(), server.host())
        BDXBridge.setGlobalSafeHost(setOf("127.0.0.1"))
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(HybridActivity::class.java,
            Intent(app, HybridActivity::class.java).putExtra("url", "https://${server.host()}/vip")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val webView = activity.findViewById<HybridView>(R.id.hybrid_container_view).findWebView()

        val bridge = shadowOf(webView).getJavascriptInterface("JS2NativeBridge") as WebBridgeProtocol.JsInterface
        bridge._invokeMethod("""{"func":"app.purchaseOffer","params":{"offer":{"offer_id":"vip_month","offer_type":"subscription"},"log_extra":{},"checkLogin":false},"__callback_id":"buy"}""")
        // The cashier page opens, and the user leaves it.
        openStartedCashier().onBackPressed()
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(webView).lastEvaluatedJavascript?.contains("buy") != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val script = shadowOf(webView).lastEvaluatedJavascript
        val answer = JSONObject(script.substringAfter("_handleMessageFromApp(").removeSuffix(")")).getJSONObject("__params")
        assertEquals(1, answer.getInt("code"))
        val offer = answer.getJSONObject("data").getJSONObject("offer")
        assertEquals("vip_month", offer.getString("offer_id"))
        assertFalse(offer.getBoolean("is_vip"))
    }

    private fun android.view.View.findWebView(): WebView =
        this as? WebView ?: (this as android.view.ViewGroup).let { group ->
            (0 until group.childCount).asSequence().mapNotNull { runCatching { group.getChildAt(it).findWebView() }.getOrNull() }.first()
        }
}
