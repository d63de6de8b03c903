/*
 * Runs the taste-builder onboarding fragment in an activity with a recording navigator and walks
 * it as a user would. The test picks the first genre bubble and checks that every genre name is
 * readable and inside its circular bubble. It then goes on to the language list, picks its first
 * entry and confirms. Afterwards it expects the confirmation toast, the service no longer asking
 * for the onboarding, the kept genre and language, and one navigation to the play tab. Views are
 * found by searching the window's decor view for shown views of a type, polled with waitFor since
 * the lists come from the server. Native graphics and a fixed 360 by 800 dp screen give the text
 * real layouts for the ring check.
 */
package com.talrabex.biz.tb

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.xcommon.g
import androidx.recyclerview.widget.RecyclerView
import appserver.AppTestBase
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.tb.widgtet.MusicGenreContainer
import com.talrabex.biz.tb.widgtet.MusicGenreView
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.setNavigator
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import unnamed.TasteBuilderServiceLocator

// A sandbox of its own: the end of the onboarding asks the player for a new Daily Mix, which would
// still be loading when a later test of the default sandbox looks at the player.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.tb"], qualifiers = "w360dp-h800dp-xhdpi")
class TasteBuilderPageTest : AppTestBase() {
    /**
     * Polls find for up to ten seconds of wall time. Each round advances the main looper's clock
     * by 50 ms and then sleeps 20 ms so callbacks from other threads can post. The first non-null
     * view is returned; otherwise the test fails with "not shown".
     */
    private fun <T : View> waitFor(find: () -> T?): T {
        val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10)
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            find()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("not shown")
    }

    /**
     * Depth-first search for the first shown view of the type. A node is checked before its
     * children, so a matching container is returned in place of any matching views inside it.
     */
    private fun <T : View> View.find(type: Class<T>): T? = when {
        type.isInstance(this) && isShown -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    /** The corners of the genre's name (its text's line box) lie within the ring, the circle of its bubble. */
    private fun assertInsideTheRing(genre: MusicGenreView) {
        val bubble = genre.findViewById<View>(R.id.root)
        val name = genre.findViewById<TextView>(R.id.name)
        // Window coordinates are used for both views, so the name's corners and the bubble's
        // centre can be compared directly.
        val at = IntArray(2).also { name.getLocationInWindow(it) }
        val centre = IntArray(2).also { bubble.getLocationInWindow(it) }.let { floatArrayOf(it[0] + bubble.width / 2f, it[1] + bubble.height / 2f) }
        // The line's own left and right come from the text layout, so a short, centred name yields
        // a box narrower than its view.
        val left = at[0] + name.totalPaddingLeft + name.layout.getLineLeft(0)
        val right = at[0] + name.totalPaddingLeft + name.layout.getLineRight(0)
        val top = at[1] + name.totalPaddingTop + name.layout.getLineTop(0).toFloat()
        val bottom = at[1] + name.totalPaddingTop + name.layout.getLineBottom(0).toFloat()
        // Each corner must lie within bubble.width / 2 of the centre. For a 200 px bubble centred
        // at (300, 400), a corner at (380, 460) is exactly 100 px away and just passes.
        for (x in floatArrayOf(left, right)) for (y in floatArrayOf(top, bottom)) {
            assertTrue("\"${name.text}\" reaches ($x, $y), out of the ring of ${bubble.width} px around (${centre[0]}, ${centre[1]})",
                Math.hypot((x - centre[0]).toDouble(), (y - centre[1]).toDouble()) <= bubble.width / 2.0)
        }
    }

    @Test
    fun theOnboardingShowsUntilAGenreAndALanguageFromTheServersListsAreKeptAndThePlayTabOpens() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        val service = TasteBuilderServiceLocator.getTasteBuilderService()!!
        // The service must name the tb graph as its module and still want the onboarding before it
        // runs.
        assertEquals(R.navigation.tb, service.getModuleId())
        assertTrue(service.shouldShowTasteBuilder())
        ImageCache.init(RuntimeEnvironment.getApplication())
        val navigated = ArrayList<Int>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The navigator only records destination ids, so the end of the flow is checked without
        // opening any page.
        activity.setNavigator(object : Navigator {
            override fun navigateFragment(fragment: Fragment) {}
            override fun navigate(id: Int, bundle: Bundle?, navigator: g?) { navigated.add(id) }
            override fun navigateDeepLink(uri: Uri, bundle: Bundle?, navigator: g?) {}
        })
        // commitNow attaches the fragment before the search for its views begins.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, TasteBuilderFragment()).commitNow()
        val root = activity.window.decorView

        // Waits until the container holds at least one genre bubble, as the genres arrive from the
        // server.
        val genres = waitFor { root.find(MusicGenreContainer::class.java)?.takeIf { it.find(MusicGenreView::class.java) != null } }
        val picked = genres.find(MusicGenreView::class.java)!!
        // The click goes to the bubble's root view, and a shown border marks the genre as picked.
        picked.findViewById<View>(R.id.root).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(picked.findViewById<View>(R.id.border).isShown)
        // each genre's name and the Next button show, readable, each name inside its bubble's ring
        for (row in (0 until genres.childCount).map { genres.getChildAt(it) as ViewGroup }) {
            (0 until row.childCount).map { row.getChildAt(it) as MusicGenreView }.forEach { UserStart.assertShows(it.findViewById(R.id.name)); assertInsideTheRing(it) }
        }
        UserStart.assertShows(root.findViewById(R.id.next_step))
        root.findViewById<View>(R.id.next_step).performClick()
        // The language list counts as ready once its RecyclerView has laid out a child.
        val languages = waitFor { root.findViewById<RecyclerView>(R.id.rv_language)?.takeIf { it.childCount > 0 } }
        languages.getChildAt(0).performClick()
        root.findViewById<View>(R.id.selected).performClick()
        // shown from ToastHelper's own thread
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Your feed now follows your picks", ShadowToast.getTextOfLatestToast())

        // After confirming, the service no longer asks for the onboarding. The first genre and
        // first language are kept as 1 and "en", and the only navigation is to the play tab.
        assertFalse(service.shouldShowTasteBuilder())
        assertEquals(listOf(1), service.getDelegate().getSelectedGenres())
        assertEquals(listOf("en"), service.getDelegate().getSelectedLangs())
        assertEquals(listOf(R.id.navigation_tab_play), navigated)
    }
}
