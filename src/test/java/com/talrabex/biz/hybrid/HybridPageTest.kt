/*
 * Drives the hybrid pages in a plain Application with every host pointed at the test server. The
 * first test checks that HybridActivity loads a given url and tells its page when it is paused and
 * resumed. The second checks that the protocol page opened through the hybrid service loads its
 * url under its title. The third checks that ProtocolHybridActivity keeps one attached hybrid
 * fragment across recreation. Each test sets AppContext and HostConfig before building an activity
 * and idles the main looper so queued work has run before the WebView, found by findWebView, is
 * read.
 */
package com.talrabex.biz.hybrid

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import appserver.AppTestBase
import com.talrabex.biz.hybrid.activity.HybridActivity
import com.talrabex.biz.hybrid.fragment.BaseHybridFragment
import com.talrabex.biz.hybrid.protocol.ProtocolHybridActivity
import com.talrabex.common.arch.util.HostConfig
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
    fun theHybridActivityLoadsTheServersPage() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        // The url below is built on this same host, so the page it names is on the configured web
        // host.
        HostConfig.setWebHost(server.host(), server.host()).setApiHost(server.host(), server.host())
        val url = "https://${server.host()}/terms"
        val controller = Robolectric.buildActivity(HybridActivity::class.java,
            Intent(app, HybridActivity::class.java).putExtra("url", url)).setup()
        // setup() can leave work queued on the main looper; idling runs it so lastLoadedUrl is set
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val webView = controller.get().findViewById<HybridView>(R.id.hybrid_container_view).findWebView()
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // the page hears when it is hidden and when it shows again
        controller.pause()
        // The quotes make the match the event name as a JSON string inside the evaluated script,
        // so a longer name that merely contains it would not count.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("\"view.onPageInvisible\""))
        controller.resume()
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("\"view.onPageVisible\""))
    }

    @Test
    fun theProtocolPageOpenedThroughTheHybridServiceShowsItsTitleOverItsPage() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        HostConfig.setWebHost(server.host(), server.host()).setLynxHost(server.host(), server.host()).setApiHost(server.host(), server.host())
        val url = "https://${server.host()}/carrier-terms"
        // as the sign-in page's protocol links open it (XAccountInitTask's UI delegate)
        HybridServiceLocator.getHybridServices()!!.openProtocolActivity(Robolectric.buildActivity(Activity::class.java).setup().get(), url, "Carrier terms")
        // openProtocolActivity only starts an intent, which Robolectric records instead of
        // launching, so the test builds ProtocolHybridActivity from that recorded intent itself.
        val activity = Robolectric.buildActivity(ProtocolHybridActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(url, shadowOf(activity.findViewById<HybridView>(R.id.hybrid_container_view).findWebView()).lastLoadedUrl)
        val titles = ArrayList<android.view.View>()
        activity.window.decorView.findViewsWithText(titles, "Carrier terms", android.view.View.FIND_VIEWS_WITH_TEXT)
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the title, so a count of
        // exactly one means the title is shown once over the page.
        assertEquals(1, titles.size)
    }

    @Test
    fun theProtocolPageKeepsOnePageWhenRecreated() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        HostConfig.setWebHost(server.host(), server.host()).setLynxHost(server.host(), server.host()).setApiHost(server.host(), server.host())
        val intent = Intent(app, ProtocolHybridActivity::class.java).putExtra("url", "https://${server.host()}/terms")
        val controller = Robolectric.buildActivity(ProtocolHybridActivity::class.java, intent).setup()

        // recreate() destroys and rebuilds the activity; if restored fragment state and the new
        // creation both added a page there would be two hybrid fragments, which the count of one
        // rules out.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = controller.get().supportFragmentManager.fragments.filterIsInstance<BaseHybridFragment>()
        assertEquals(1, pages.size)
        // view?.isAttachedToWindow is null when the fragment has no view, so comparing with true
        // fails both then and when the view is detached.
        assertEquals(true, pages.single().view?.isAttachedToWindow)
    }

    /**
     * Returns the receiver if it is a WebView, otherwise casts it to ViewGroup and searches the
     * children in order. A leaf that is neither throws on the cast, which runCatching turns into
     * null, and first() throws NoSuchElementException when no child holds a WebView.
     */
    private fun android.view.View.findWebView(): WebView =
        this as? WebView ?: (this as android.view.ViewGroup).let { group ->
            (0 until group.childCount).asSequence().mapNotNull { runCatching { group.getChildAt(it).findWebView() }.getOrNull() }.first()
        }
}
