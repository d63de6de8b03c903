/*
 * Starts the real MainActivity in a sandbox of its own and checks the app shell. The first page
 * must be current and resumed with its system-ui flags. A link sent through SchemeActivity must be
 * handed on and land behind the privacy page. The settings API host must match the global
 * HostConfig, and back on the first page must move the task back. start() builds and focuses the
 * activity, then pumps the main looper until the navigator's controller has a back-stack record,
 * so later reads of the current fragment see a loaded graph.
 */
package com.talrabex.biz.main.main_activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import appserver.StartedApplication
import com.talrabex.biz.privacy.view.PrivacyFragment
import com.talrabex.common.arch.navigation.BaseNavigationDelegate
import com.talrabex.common.arch.navigation.getNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/** The app as Android starts it: the manifest's MainApplication, with the server stand-in as its host. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own, a first start: the pay tests on the started app pass the privacy check
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.main.main_activity"])
class MainActivityTest {
    /** Starts MainActivity and runs the main looper until its graph is loaded (at most 7 s). */
    private fun start(intent: Intent? = null): MainActivity {
        // windowFocusChanged(true) gives the window focus, as a device does once the activity is
        // shown.
        val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java, intent).setup().windowFocusChanged(true)
        // The wait is capped at 7000 ms; a graph that never loads returns anyway and then fails in
        // the assertions instead of hanging.
        val end = System.currentTimeMillis() + 7000
        while (navController(controller.get()) == null && System.currentTimeMillis() < end) {
            // Each pass moves the looper clock on by 100 ms for delayed posts and sleeps 20 ms of
            // real time for work on other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /**
     * Null unless the navigator is a BaseNavigationDelegate whose controller has a current
     * back-stack record, which is what the start loop waits for.
     */
    private fun navController(activity: MainActivity) =
        (activity.getNavigator() as? BaseNavigationDelegate)?.navController?.takeIf { it.getCurrentBackStackRecord() != null }

    @Test
    fun theAppStartsOnItsFirstPage() {
        val activity = start()
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        val page = navController(activity)?.getCurrentFragment()
        assertNotNull(page)
        assertTrue(page!!.isResumed)
        // the page's own system-ui flags apply: content under a status bar that stays shown
        val flags = activity.window.decorView.systemUiVisibility
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, flags and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        // The layout-fullscreen bit must be set while the fullscreen and hide-navigation bits are
        // both clear.
        assertEquals(0, flags and (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION))
    }

    @Test
    fun aLunaLinkGoesThroughSchemeActivityAndWaitsBehindTheConsentPage() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("luna://talrabex.com/main"))
        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, link).setup().get()
        // SchemeActivity has already finished itself by the time setup returns, having passed the
        // link on.
        assertTrue(scheme.isFinishing)
        val handedOn = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, handedOn.component?.className)
        assertEquals(link.data, handedOn.data)
        // Only starting MainActivity with the handed-on intent brings the link in; the privacy
        // fragment being current shows the link did not go past it.
        assertTrue(navController(start(handedOn))?.getCurrentFragment() is PrivacyFragment)
    }

    @Test
    fun theStartHandsTheSettingsApiHostToTheGlobalHostConfig() {
        // The two HostConfig objects come from different packages, so equal apiHost values show
        // the start copied the settings host across.
        assertEquals(com.talrabex.biz.main.init.config.HostConfig.apiHost, com.talrabex.common.arch.util.HostConfig.apiHost)
    }

    @Test
    fun backOnTheFirstPageMovesTheTaskToTheBack() {
        val activity = start()
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        activity.onBackPressed()
        // The shadow records the move to the back, and the activity must not be finishing, so the
        // app stays alive in the background.
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        assertTrue(!activity.isFinishing)
    }
}
