/*
 * Exercises the started app's shell past its gates: tab clicks, recreation, hybrid and main links,
 * privacy reports for sensitive calls, and the deep-link network. UserStart moves the app through
 * its start gates and returns the MainActivity, and page reads the page that is current. idleUntil
 * is given the condition each assertion then checks. call drives the web bridge as a page's script
 * would and parses the reply, and find searches the view tree for a view of a given type.
 */
package com.talrabex.biz.main.main_activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import appserver.AppServer
import appserver.StartedApplication
import appserver.UserStart
import appserver.idleUntil
import com.bytedance.helios.api.consumer.Consumer
import com.bytedance.helios.api.consumer.ConsumerEvent
import com.bytedance.helios.api.consumer.EventReporter
import com.bytedance.helios.api.consumer.PrivacyEvent
import com.bytedance.helios.sdk.ApiCallInterceptor
import com.bytedance.sdk.xbridge.protocol.impl.web.WebBridgeProtocol
import com.talrabex.biz.explore.tab.ExploreTabFragment
import com.talrabex.biz.hybrid.fragment.HybridFragment
import com.talrabex.biz.main.R
import com.talrabex.biz.main.init.DeepLinkNetwork
import com.talrabex.biz.main.main_activity.fragment.MainFragment
import com.talrabex.biz.playing.play_page.main.MainPlayPageFragment
import com.talrabex.common.arch.navigation.ActivityStackTracker
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app shell's jobs, from the app's start past its gates. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class])
class ShellFromStartTest {
    @Test
    fun theExploreTabOpensTheDiscoverPage() {
        val activity = UserStart.pastTheGates()
        // The click on the bottom bar's explore view switches the page, and the wait lets that
        // navigation finish before the check.
        activity.findViewById<View>(R.id.navigation_tab_explore).performClick()
        idleUntil { UserStart.page(activity) is ExploreTabFragment }
        assertTrue(UserStart.page(activity) is ExploreTabFragment)
    }

    @Test
    fun afterTheMainWindowIsRecreatedTheBottomBarAndLinksStillOpenTheirPages() {
        val first = UserStart.pastTheGates()
        UserStart.pastTheTasteBuilder(first)
        // as a configuration change or leaving basic mode (ContextHelper.refresh) does
        first.recreate()
        // recreate() starts a new MainActivity, so the wait holds until the top activity is a
        // different instance than first and its current page is resumed; the old instance cannot
        // satisfy it.
        idleUntil { (ActivityStackTracker.topActivity as? MainActivity)?.takeIf { it !== first }?.let { UserStart.page(it)?.isResumed } == true }
        val activity = ActivityStackTracker.topActivity as MainActivity
        assertTrue(UserStart.tab(activity, R.id.navigation_tab_explore) is ExploreTabFragment)
        // The link goes to the recreated activity as a new intent, the route a link takes when the
        // activity is already running, so the check shows that the new instance, not the old one,
        // handles links.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse("luna://talrabex.com/main")))
        idleUntil { UserStart.page(activity) is MainFragment }
        assertTrue(UserStart.page(activity) is MainFragment)
    }

    @Test
    fun aHybridLinkOpensOverTheMainWindowWithAReadableBackArrowAndTheAppsOwnPageMayCallTheBridge() {
        // The target url is encoded so its own colon and slashes stay inside the url query
        // parameter.
        val link = "luna://talrabex.com/hybrid?url=" + Uri.encode("https://portal.example/basic-mode")
        val activity = UserStart.pastTheGates(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        UserStart.pastTheTasteBuilder(activity)
        // Waits until the hybrid fragment has a view, since the parent id and the arrow read below
        // need it.
        idleUntil { (UserStart.page(activity) as? HybridFragment)?.view != null }
        val page = UserStart.page(activity) as HybridFragment
        // The page's view sits in the container over the bottom bar, not in the one above it.
        assertEquals(R.id.navigation_container_over_bottom_bar, (page.requireView().parent as View).id)
        // its back arrow is dark on the light page (where the web view draws nothing, the window's background)
        val arrow = page.requireView().findViewById<TextView>(R.id.nav_icon)
        val under = (activity.window.decorView.background as ColorDrawable).color
        // Color.luminance runs from 0 to 1, so a gap over 0.5 means the arrow is much darker than
        // the window background; white less black, for example, is 1.0.
        assertTrue(Color.luminance(under) - Color.luminance(arrow.currentTextColor) > 0.5f)

        val webView = page.requireView().find<WebView>()
        val answer = call(webView, "app.getBasicModeStatus", "{}")
        // answer.toString() is the failure message, so a call that comes back with another code
        // shows the whole reply.
        assertEquals(answer.toString(), 1, answer.getInt("code"))
        assertEquals(0, answer.getJSONObject("data").getInt("value"))
    }

    @Test
    fun theDebugMainPagesPlayOpensTheMainPlayPage() {
        val activity = UserStart.pastTheGates(Intent(Intent.ACTION_VIEW, Uri.parse("luna://talrabex.com/main")))
        UserStart.pastTheTasteBuilder(activity)
        idleUntil { (UserStart.page(activity) as? MainFragment)?.view != null }
        // The !! fails at once if no page is current, instead of leaving the wait below to run
        // out.
        UserStart.page(activity)!!.requireView().findViewById<View>(R.id.main_tv_open_play_page).performClick()
        idleUntil { UserStart.page(activity) is MainPlayPageFragment }
        assertTrue(UserStart.page(activity) is MainPlayPageFragment)
    }

    @Test
    fun aSensitiveCallWithTheMainWindowInFrontIsNoBackgroundCall() {
        val events = ArrayList<PrivacyEvent>()
        // The consumer is registered before the gates, so reports made during the start are caught
        // too; only background-API-call privacy events are kept.
        EventReporter.addConsumer(object : Consumer {
            override fun consume(event: ConsumerEvent) {
                // The add takes the list's lock, the same one the final read takes, because
                // consume may run off the test thread.
                if (event is PrivacyEvent && event.eventSubType == "BackgroundApiCall") synchronized(events) { events.add(event) }
            }
        })
        UserStart.pastTheGates()
        ApiCallInterceptor.reportCall(null, Any(), null, 100400, "AudioRecord.startRecording")
        // Reporting may finish on another thread, so the test waits half a second before reading;
        // an empty list then means no background-call event was raised.
        Thread.sleep(500)
        assertFalse(synchronized(events) { events.isNotEmpty() })
    }

    @Test
    fun theDeepLinkSdksRequestsGetTheServersAnswer() {
        val server = AppServer.get()
        // The POST route echoes the token from the JSON body and the GET route echoes the x-token
        // header, so each assertion shows which part of the request the network filled.
        server.register("POST", "/deeplink/echo") { AppServer.ok(mapOf("echo" to it.json().get("token").asString)) }
        server.register("GET", "/deeplink/echo") { AppServer.ok(mapOf("echo" to it.headers["x-token"])) }
        // the network that ZlinkInitTask hands the deep-link SDK
        val network = DeepLinkNetwork()
        val url = "https://${server.host()}/deeplink/echo"
        assertEquals("t1", JSONObject(network.post(url, mutableMapOf("token" to "t1"), false)).getString("echo"))
        // post sends its map as the JSON body and get sends its map as headers; the !! fails the
        // test if get returns null.
        assertEquals("t2", JSONObject(network.get(url, mutableMapOf("x-token" to "t2"), false, 0)!!).getString("echo"))
    }

    /** Calls a bridge method as the page's script does and gives the result sent back to it. */
    private fun call(webView: WebView, method: String, params: String): JSONObject {
        // Sends the request under callback id cb and waits until the last evaluated script carries
        // that id. It then cuts out the JSON between _handleMessageFromApp( and the closing
        // parenthesis and returns its __params object.
        val bridge = shadowOf(webView).getJavascriptInterface("JS2NativeBridge") as WebBridgeProtocol.JsInterface
        bridge._invokeMethod("""{"func":"$method","params":$params,"__callback_id":"cb"}""")
        // orEmpty lets the wait run while no script has been evaluated yet, when
        // lastEvaluatedJavascript is null.
        idleUntil { shadowOf(webView).lastEvaluatedJavascript.orEmpty().contains("\"__callback_id\":\"cb\"") }
        return JSONObject(shadowOf(webView).lastEvaluatedJavascript.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
            .getJSONObject("__params")
    }

    /**
     * The cast to T throws when no view of that type is in the tree, because the search below then
     * returns null.
     */
    private inline fun <reified T : View> View.find(): T = find(T::class.java) as T

    /**
     * Checks the receiver, then each child in order, depth-first, and gives the first match or
     * null.
     */
    private fun View.find(type: Class<out View>): View? = takeIf { type.isInstance(it) }
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(type) } }
}
