/*
 * Starts MainActivity under the StartedApplication shadow, past the privacy dialog, and follows
 * the beta gate the server imposes. The test reads the current page from the activity's navigation
 * controller and waits until it is the verify guide. Pressing next without ticking the agreement
 * must only toast and keep the guide. After the box is ticked, next leads to the code page. There
 * a six-digit code is refused: the hint shows the refusal, the field is emptied, no error state
 * covers the page, and the update service still wants the outer-test guide.
 */
package com.talrabex.biz.update.verify

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import appserver.AppTestBase
import appserver.StartedApplication
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.main.main_activity.MainActivity
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.update.R
import com.talrabex.biz.update.updateService
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.navigation.BaseNavigationDelegate
import com.talrabex.common.arch.navigation.getNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The beta-access gate of the started app: the server holds the device as not activated and accepts no code. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class])
class BetaGateAtStartTest : AppTestBase() {
    @Test
    fun pastConsentTheAppOpensOnTheVerifyGuideAndTheCodePageShowsTheRefusal() {
        PrivacyServiceProvider.getPrivacyService()!!.doAfterPrivacyDialog()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().windowFocusChanged(true).get()
        // page() returns null, rather than throwing, until the navigator is a
        // BaseNavigationDelegate whose controller has a back stack record, so it can be polled
        // before navigation settles.
        fun page(): Fragment? = (activity.getNavigator() as? BaseNavigationDelegate)?.navController
            ?.takeIf { it.getCurrentBackStackRecord() != null }?.getCurrentFragment()
        idleUntil { page() is VerifyGuideFragment }
        val guide = page() as VerifyGuideFragment

        // past the button's half-second guard against double taps (the test clock starts near zero)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        guide.requireView().findViewById<View>(R.id.outertest_fl_next).performClick()
        // ToastHelper shows it from its own thread
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Please read and accept the beta tester agreement", ShadowToast.getTextOfLatestToast())
        assertTrue(page() is VerifyGuideFragment)

        // the tick box shows on the dark page
        UserStart.assertShows(guide.requireView().findViewById(R.id.outertest_civ_protocol_get_it))
        guide.requireView().findViewById<View>(R.id.outertest_ll_protocol_get_it).performClick()
        // Another 600 ms passes before the second tap so the guard does not swallow it as a double
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        guide.requireView().findViewById<View>(R.id.outertest_fl_next).performClick()
        idleUntil { (page() as? InputCodeFragment)?.view != null }
        val code = page()!!.requireView().findViewById<EditText>(R.id.outertest_et_code)
        val hint = page()!!.requireView().findViewById<TextView>(R.id.outertest_tv_result_hint)
        // Only the text is set, with no button pressed, and the test then waits for the hint; the
        // code page must act on the entered text alone.
        code.setText("123456")
        idleUntil { hint.text.toString() == "Invalid invitation code" }
        assertEquals("Invalid invitation code", hint.text.toString())
        // The refusal also clears the field.
        assertEquals("", code.text.toString())
        // the server's answer is a finished load: no error state covers the code page
        assertNull(page()!!.getFragmentStateView()!!.stateView)
        // The gate stays pending, since the server accepted no code.
        assertTrue(updateService!!.shouldShowOuterTestGuide())
    }
}
