/*
 * Runs UltraNavController under Robolectric against a graph built in code: two tab roots, plus a
 * library page on the play tab's stack that a deep link can also reach. setUp builds and sets the
 * graph before each test. Each navigation is followed by idle(), so queued fragment work finishes
 * before the checks. The tests cover an interceptor that claims a navigation, popping back with a
 * result for the page below, tab stacks that hide and restore their pages, and deep links that
 * pass on their query or report an unmatched link through GlobalErrorHandler.
 */
package androidx.navigation

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.xcommon.NavGraphNavigator
import androidx.navigation.xcommon.e
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.aldenor.navigation.R as NavR
import com.talrabex.biz.main.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UltraNavControllerTest {
    /**
     * Gets the result when a page above it pops, and keeps only its result code.
     */
    class TabPage : Fragment(), ResultListener {
        var result: Int? = null
        override fun onResult(requestCode: Int, resultCode: Int, data: Bundle?) {
            result = resultCode
        }
    }

    /**
     * Offers result code 7 with no data, which TabPage must receive when this page is popped.
     */
    class LibraryPage : Fragment(), ResultSource {
        override val result = NavigationResult(7, null)
    }

    class MeTab : Fragment()

    private lateinit var activity: FragmentActivity
    private lateinit var controller: UltraNavController

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Each page's layoutId attribute names this container, so the pages are placed in it.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.navigation_container_over_bottom_bar })
        controller = UltraNavController(activity)
        val graph = (controller.navigatorProvider.getNavigator("navigation") as NavGraphNavigator).createDestination()
        graph.setId(R.id.main)
        // The two tab pages pass isStack true and name their own stackId; main_fragment passes
        // false and takes the default stack, navigation_tab_play.
        graph.b(page("navigation_tab_play", TabPage::class.java, "true"))
        graph.b(page("navigation_tab_me", MeTab::class.java, "true", "navigation_tab_me"))
        graph.b(page("main_fragment", LibraryPage::class.java, "false").apply { a("luna://talrabex.com/me/library") })
        graph.d(R.id.navigation_tab_play)
        controller.setGraph(graph, null)
        // Lets the start destination's fragment work finish before any test reads top().
        idle()
    }

    /**
     * Builds a fragment destination from the attributes a layout file would give it; the stack
     * defaults to the play tab.
     */
    private fun page(id: String, type: Class<out Fragment>, isStack: String, stack: String = "navigation_tab_play") =
        (controller.navigatorProvider.getNavigator("fragment") as UltraFragmentNavigator).createDestination().apply {
            a(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.id, "@id/$id")
                .addAttribute(android.R.attr.name, type.name)
                .addAttribute(NavR.attr.isStack, isStack)
                .addAttribute(NavR.attr.stackId, "@id/$stack")
                .addAttribute(NavR.attr.layoutId, "@id/navigation_container_over_bottom_bar")
                .build())
        }

    /**
     * Runs everything queued on the paused main looper, where fragment transactions wait.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun top() = controller.getCurrentFragment()

    @Test
    fun navigatesThroughInterceptorsAndPopsBackWithAResult() {
        assertTrue(top() is TabPage)
        val tab = top() as TabPage
        // While on is true, this claims navigation to main_fragment, and the page must then stay
        // TabPage.
        val claimsMe = object : NavigationHandler {
            var on = true
            override fun navigate(resId: Int, args: Bundle?, navOptions: androidx.navigation.xcommon.g?) =
                PendingNavigation(on && resId == R.id.main_fragment, resId, args, navOptions)
        }
        controller.addInterceptor(claimsMe)
        controller.navigate(R.id.main_fragment, null, null)
        idle()
        assertTrue(top() is TabPage)

        // Once off, the interceptor lets the same call through.
        claimsMe.on = false
        controller.navigate(R.id.main_fragment, null, null)
        idle()
        assertTrue(top() is LibraryPage)
        // The library page joined the play tab's stack, as its default stackId says.
        assertEquals(R.id.navigation_tab_play, controller.getCurrentBackStackRecord()!!.stackId)

        // Back pops the library page; true means the controller took the press.
        assertTrue(controller.handleBackPressed())
        idle()
        assertTrue(top() === tab)
        assertEquals(7, tab.result)
        // The popped page was removed, not hidden, so only the tab page is left.
        assertEquals(1, activity.supportFragmentManager.fragments.size)
    }

    @Test
    fun eachTabKeepsItsOwnStack() {
        controller.navigate(R.id.main_fragment, null, null)
        idle()
        val library = top() as LibraryPage

        // Switching tabs hides the play stack's top page instead of removing it.
        controller.navigate(R.id.navigation_tab_me, null, null)
        idle()
        assertTrue(top() is MeTab)
        assertEquals(R.id.navigation_tab_me, controller.getCurrentBackStackRecord()!!.stackId)
        assertTrue(library.isHidden)

        controller.navigate(R.id.navigation_tab_play, null, null)
        idle()
        // Returning to the play tab brings back the same library instance, not a new one.
        assertTrue(top() === library)
        assertTrue(!library.isHidden)
        assertEquals(R.id.main_fragment, controller.getCurrentBackStackRecord()!!.destinationId)
    }

    @Test
    fun deepLinkOpensTheMatchingPageWithItsQuery() {
        // The query is not part of the page's link pattern, yet tab=history reaches the arguments
        // under its own key.
        controller.navigateDeepLink(Uri.parse("luna://talrabex.com/me/library?tab=history"), null, null)
        idle()
        val page = top() as LibraryPage
        assertEquals("history", page.requireArguments().getString("tab"))
        assertEquals(Uri.parse("luna://talrabex.com/me/library?tab=history"),
            page.requireArguments().getParcelable<Uri>("deep_link_param"))

        // a link that no page takes is reported, not navigated
        var reported: Throwable? = null
        // Swaps in a handler that records what it gets; it is set back to null at the end.
        GlobalErrorHandler.handler = object : ErrorHandler {
            override fun onError(throwable: Throwable?) {
                reported = throwable
            }
        }
        // No page's link pattern matches this link.
        controller.navigateDeepLink(Uri.parse("luna://talrabex.com/unknown"), null, null)
        idle()
        assertTrue(top() === page)
        assertTrue(reported is IllegalArgumentException)
        // Cleared so that this recorder does not catch errors from later tests.
        GlobalErrorHandler.handler = null
    }
}
