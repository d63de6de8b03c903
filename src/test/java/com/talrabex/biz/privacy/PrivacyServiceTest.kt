/*
 * Tests the privacy service's basic mode without the started app. Each test runs inside signedIn,
 * which sets the app context and device config and swaps the account manager's delegate for a
 * proxy. The proxy has a fixed login state and its logout always fails; the old delegate is put
 * back afterwards. The tests switch basic mode on and off and check the callbacks, the Helios
 * guest rule, which app log events get recorded, the route's blocking of tabs and links, and the
 * toasts.
 */
package com.talrabex.biz.privacy

import android.app.Application
import androidx.fragment.app.FragmentActivity
import appserver.AppTestBase
import appserver.UserStart
import com.bytedance.applog.a_2
import com.bytedance.helios.sdk.HeliosEnvImpl
import com.talrabex.biz.main.init.config.DeviceConfigSource
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountService
import com.talrabex.common.account.AccountState
import com.talrabex.common.account.LogoutCallback
import com.talrabex.common.arch.config.DeviceConfigManager
import com.talrabex.common.util.AppContext
import android.content.Intent
import android.net.Uri
import android.view.View
import appserver.idleUntil
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.ui.alert.AlertDialogBase
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivacyServiceTest : AppTestBase() {
    /**
     * Posts the event through AppLogHelper and reports whether any string in a_2.recorded() starts
     * with the event name and a space, so a longer name that only begins with it does not count.
     */
    private fun tracked(event: String): Boolean {
        com.bytedance.applog.AppLogHelper.onEvent(event, JSONObject())
        return a_2.recorded().any { it.startsWith("$event ") }
    }

    /**
     * The toast is told from ToastHelper's own thread, where a late toast of an earlier test of
     * this sandbox may show before or after it: waits for this text, not for the latest toast.
     */
    private fun assertToastShown(text: Int) {
        // ShadowToast.showedToast searches every toast shown so far, so a late toast from an
        // earlier test cannot hide this one.
        val expected = RuntimeEnvironment.getApplication().getString(text)
        idleUntil { ShadowToast.showedToast(expected) }
        assertTrue(ShadowToast.showedToast(expected))
    }

    /** Runs [test] signed out (or in, where every logout fails); the delegate other tests of this sandbox set is put back after it. */
    private fun signedOut(test: () -> Unit) = signedIn(AccountState.LOG_OUT, test)

    private fun signedIn(state: AccountState, test: () -> Unit) {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        DeviceConfigManager.init(DeviceConfigSource())
        // Reflection reaches AccountManager's private delegate field. The proxy answers a logout
        // call by calling the LogoutCallback's onFailure and answers any other call with the given
        // state.
        val delegate = AccountManager::class.java.getDeclaredField("delegate").apply { isAccessible = true }
        val previous = delegate.get(AccountManager)
        delegate.set(AccountManager, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountService::class.java)) { _, method, args ->
            if (method.name == "logout") (args[0] as LogoutCallback).onFailure() else state
        })
        // The finally block restores the saved delegate even when the test fails, so later tests
        // in this sandbox get the delegate they set.
        try {
            test()
        } finally {
            delegate.set(AccountManager, previous)
        }
    }

    @Test
    fun basicModeSwitchStopsAppLogAndSetsHeliosGuestRuleUntilSwitchedOff() = signedOut {
        val service = PrivacyServiceProvider.getPrivacyService()!!
        assertTrue(service.shouldShowPrivacyDialog())
        service.startPrivacyFlow(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())

        val results = ArrayList<Boolean>()
        service.requestBasicMode(true) { results.add(it) }
        // While on, basic mode keeps the Helios guest_mode_scene rule active and keeps
        // in_basic_mode out of the recorded events. Switching it off clears the rule and lets
        // back_in_full_mode through.
        assertTrue(service.checkBasicMode(false))
        assertTrue(HeliosEnvImpl.isRuleActive("guest_mode_scene"))
        assertFalse(tracked("in_basic_mode"))
        service.requestBasicMode(false) { results.add(it) }
        assertFalse(service.checkBasicMode(false))
        assertFalse(HeliosEnvImpl.isRuleActive("guest_mode_scene"))
        assertTrue(tracked("back_in_full_mode"))
        assertEquals(listOf(true, true), results)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    fun inBasicModeTheRouteBlocksExploreAndLinksAndItsExitPromptSwitchesBasicModeOff() = signedOut {
        val service = PrivacyServiceProvider.getPrivacyService()!!
        // An empty route list gives exactly one privacy route. The tracker is registered before
        // the activity is built, so it sees that activity's lifecycle from creation.
        val route = service.createPrivacyRoutes(emptyList(), null).single()
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityStackTracker)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        service.requestBasicMode(true, null)

        // In basic mode the play tab passes, while the explore tab and a view intent for a
        // main-page link are both intercepted, and the disabled-feature tip is toasted.
        assertFalse(route.navigate(R.id.navigation_tab_play, null, null).isIntercepted)
        assertTrue(route.navigate(R.id.navigation_tab_explore, null, null).isIntercepted)
        assertTrue(route.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("luna://talrabex.com/main"))))
        assertToastShown(R.string.basic_mode_fun_disable_tips)

        // the blocked tab opened the exit prompt (shown, readable, once laid out); leaving basic mode there opens the tab again
        idleUntil { (ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_positive)?.width ?: 0) > 0 }
        UserStart.assertCentred(ShadowDialog.getLatestDialog() as AlertDialogBase)
        UserStart.assertShows(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        // The prompt's positive button turned basic mode off, so explore is no longer intercepted.
        assertFalse(service.checkBasicMode(false))
        assertFalse(route.navigate(R.id.navigation_tab_explore, null, null).isIntercepted)
        // stopped and destroyed, so ActivityStackTracker doesn't count it as started in later tests
        controller.close()
    }

    @Test
    fun aSignedInUserWhoseLogoutFailsStaysOutOfBasicMode() = signedIn(AccountState.LOG_IN) {
        // With a logged-in state, entering basic mode needs a logout. The proxy fails it, so the
        // callback reports false once, basic mode stays off and the failure tip is toasted.
        val results = ArrayList<Boolean>()
        PrivacyServiceProvider.getPrivacyService()!!.requestBasicMode(true) { results.add(it) }
        assertEquals(listOf(false), results)
        assertFalse(PrivacyServiceProvider.getPrivacyService()!!.checkBasicMode(false))
        assertToastShown(R.string.common_fail_tips)
    }
}
