/*
 * Tests the bottom bar and the deep-link handler against a graph built by hand in a plain
 * AppCompatActivity, without the app's start. open() inflates the main layout and creates an
 * UltraNavController. It then adds one fragment destination per tab or page to a new graph, sets
 * the start destination and the graph, and idles the looper so the start page is current. GateTab,
 * PlayTab and ExploreTab are empty fragments, and ExploreTab counts its refresh calls so a test
 * can tell a reselect from a new navigation.
 */
package com.talrabex.biz.main.main_activity

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.UltraFragmentNavigator
import androidx.navigation.UltraNavController
import androidx.navigation.xcommon.NavGraphNavigator
import com.talrabex.biz.main.R
import com.talrabex.biz.main.main_activity.bottom_bar.BottomBarDelegate
import com.talrabex.biz.main.main_activity.deeplink.DeepLinkHandler
import com.talrabex.biz.main.main_activity.fragment.MainFragment
import com.talrabex.biz.debug.DebugServiceProvider
import android.content.pm.ApplicationInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.talrabex.biz.hybrid.HybridView
import com.talrabex.biz.hybrid.fragment.HybridFragment
import org.junit.Assert.assertNotNull
import com.talrabex.common.arch.navigation.Refreshable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.talrabex.common.util.AppContext
import org.robolectric.annotation.Config
import com.aldenor.navigation.R as NavR

/** The main activity's tab shell on a graph of plain tabs: the bottom bar and the deep-link handler. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TabShellTest {
    class GateTab : Fragment()

    class PlayTab : Fragment()

    class ExploreTab : Fragment(), Refreshable {
        var refreshes = 0
        /**
         * Each call to getLogger, the Refreshable member overridden here, adds one to refreshes,
         * which starts at 0.
         */
        override fun getLogger() { refreshes++ }
    }

    private fun open(start: Int, intent: Intent? = null): Pair<AppCompatActivity, UltraNavController> {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java, intent).setup().get()
        // The layout is set after setup, so the bottom bar and container ids that the destinations
        // and delegates use exist in the activity.
        activity.setContentView(R.layout.main_activity_main)
        val controller = UltraNavController(activity)
        // Navigators are looked up by name, fragment and navigation; the casts fail if another
        // navigator type is registered under either name.
        val fragments = controller.navigatorProvider.getNavigator("fragment") as UltraFragmentNavigator
        val graph = (controller.navigatorProvider.getNavigator("navigation") as NavGraphNavigator).createDestination()
        // Ids starting with navigation_tab become stack destinations, each with its own id as
        // stack id, while main_fragment and hybrid_fragment do not. Every destination uses the
        // container above the bottom bar.
        for ((tab, type) in listOf("navigation_tab_privacy" to GateTab::class.java, "navigation_tab_play" to PlayTab::class.java,
                "navigation_tab_explore" to ExploreTab::class.java, "main_fragment" to MainFragment::class.java, "hybrid_fragment" to HybridFragment::class.java)) {
            graph.b(fragments.createDestination().apply {
                a(activity, Robolectric.buildAttributeSet()
                    .addAttribute(android.R.attr.id, "@id/$tab")
                    .addAttribute(android.R.attr.name, type.name)
                    .addAttribute(NavR.attr.isStack, "${tab.startsWith("navigation_tab")}")
                    .addAttribute(NavR.attr.stackId, "@id/$tab")
                    .addAttribute(NavR.attr.layoutId, "@id/navigation_container_above_bottom_bar")
                    .build())
                if (type == MainFragment::class.java) a("luna://talrabex.com/main")
                if (type == HybridFragment::class.java) a("luna://talrabex.com/hybrid")
            })
        }
        graph.d(start)
        // Idling after setGraph runs the queued fragment work, so the start page is current when
        // open returns.
        controller.setGraph(graph, null)
        shadowOf(Looper.getMainLooper()).idle()
        return activity to controller
    }

    @Test
    fun reselectingATabRefreshesItsPageAndSelectingAnotherOpensIt() {
        val (activity, controller) = open(R.id.navigation_tab_explore)
        // The delegate is created after the graph is set and bound with onCreate(null), as on a
        // first creation with no saved state.
        BottomBarDelegate(activity, controller).onCreate(null)
        val explore = controller.getCurrentFragment() as ExploreTab

        // Clicking the current tab's view again must refresh the ExploreTab in place, so refreshes
        // goes from 0 to 1.
        activity.findViewById<View>(R.id.navigation_tab_explore).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, explore.refreshes)
        activity.findViewById<View>(R.id.navigation_tab_play).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.getCurrentFragment() is PlayTab)
        // Moving to the play tab leaves the count at 1, so switching away does not refresh
        // explore.
        assertEquals(1, explore.refreshes)
    }

    @Test
    fun aLinkWaitsWhileAGateTabIsCurrentThenOpensTheMainFragmentWhoseEntranceWatchesTheActivity() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("luna://talrabex.com/main"))
        val (activity, controller) = open(R.id.navigation_tab_privacy, link)
        // The link is the activity's launch intent, and the handler is bound only once the graph
        // is set.
        DeepLinkHandler(activity, controller).onCreate(null)
        shadowOf(Looper.getMainLooper()).idle()
        // While the gate tab is current, the link is held and the gate stays on screen.
        assertTrue(controller.getCurrentFragment() is GateTab)

        // Leaving the gate is what releases the held link, so the current fragment afterwards is
        // MainFragment, not PlayTab.
        controller.navigate(R.id.navigation_tab_play, null, null)
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.getCurrentFragment() as MainFragment

        // The debuggable flag is set before the debug service is initialized, and the click below
        // must then put a view tagged debug_services_label into the window.
        activity.applicationInfo.flags = activity.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        DebugServiceProvider.getDebugService()!!.initialize(activity.application)
        page.requireView().findViewById<View>(R.id.main_tv_internal_entrance).performClick()
        assertNotNull(activity.window.decorView.findViewWithTag<View>("debug_services_label"))
    }

    @Test
    fun aWebLinkOpensTheHybridFragmentOnItsPage() {
        val url = "https://music.example/terms"
        // as the start's config task sets them from the host settings
        com.talrabex.common.arch.util.HostConfig.setWebHost("music.example", "music.example").setLynxHost("music.example", "music.example").setApiHost("music.example", "music.example")
        val (activity, controller) = open(R.id.navigation_tab_play, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        DeepLinkHandler(activity, controller).onCreate(null)
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.getCurrentFragment() as HybridFragment
        val web = page.requireView().findViewById<HybridView>(com.talrabex.biz.hybrid.R.id.hybrid_container_view).findWeb()
        // The loaded url may carry the link encoded as a parameter, so it is decoded before the
        // check; the raw url is the failure message.
        assertTrue(shadowOf(web).lastLoadedUrl, Uri.decode(shadowOf(web).lastLoadedUrl).contains(url))
    }

    /**
     * Unlike the other WebView searches in these tests, this one returns null rather than throwing
     * when the tree holds no WebView.
     */
    private fun View.findWeb(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findWeb() } }
}
