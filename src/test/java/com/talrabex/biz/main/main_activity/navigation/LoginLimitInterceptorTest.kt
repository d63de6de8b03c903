/*
 * Checks that a LoginLimitInterceptor on an UltraNavController keeps a signed-out user off the me
 * tab and asks them to sign in, and lets a signed-in user through. A Proxy stands in for
 * AccountService behind AccountManager. It answers the account state from the mutable `state`
 * field and records each login request in `logins`. The test builds a two-tab graph in a plain
 * FragmentActivity and navigates to the me tab twice, flipping `state` between the two tries. Each
 * navigation is followed by idling the main looper, so that fragment work posted there has run
 * before the current fragment is read.
 */
package com.talrabex.biz.main.main_activity.navigation

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.UltraFragmentNavigator
import androidx.navigation.UltraNavController
import androidx.navigation.xcommon.NavGraphNavigator
import com.talrabex.biz.main.R
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountService
import com.talrabex.common.account.AccountState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import com.aldenor.navigation.R as NavR

// its own sandbox, so that the account it signs in is the only one AccountManager knows
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.main.main_activity.navigation"])
class LoginLimitInterceptorTest {
    class PlayTab : Fragment()

    class MeTab : Fragment()

    /**
     * Starts signed out, so the first navigation meets the gate. The proxy reads this field on
     * each call, so changing it later takes effect on the next navigation.
     */
    private var state = AccountState.LOG_OUT
    /**
     * Each login call appends its first two arguments joined by a slash.
     */
    private val logins = ArrayList<String>()

    @Test
    fun theMeTabAsksASignedOutUserToSignInAndOpensForASignedInOne() {
        // Only getAccountState and login are answered. Every other AccountService method returns
        // null, which only works for methods with a void or nullable result.
        AccountManager.setDelegate(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountService::class.java)) { _, method, args ->
            when (method.name) {
                "getAccountState" -> state
                "login" -> logins.add("${args[0]}/${args[1]}")
                else -> null
            }
        } as AccountService)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The container's id is the one each tab destination names as its layoutId, so the tab
        // fragments have a view to be placed in.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.navigation_container_above_bottom_bar })
        val controller = UltraNavController(activity)
        val fragments = controller.navigatorProvider.getNavigator("fragment") as UltraFragmentNavigator
        val graph = (controller.navigatorProvider.getNavigator("navigation") as NavGraphNavigator).createDestination()
        // Both tabs are fragment destinations marked as stacks, each using its own id as its
        // stackId.
        for ((tab, type) in listOf("navigation_tab_play" to PlayTab::class.java, "navigation_tab_me" to MeTab::class.java)) {
            graph.b(fragments.createDestination().apply {
                a(activity, Robolectric.buildAttributeSet()
                    .addAttribute(android.R.attr.id, "@id/$tab")
                    .addAttribute(android.R.attr.name, type.name)
                    .addAttribute(NavR.attr.isStack, "true")
                    .addAttribute(NavR.attr.stackId, "@id/$tab")
                    .addAttribute(NavR.attr.layoutId, "@id/navigation_container_above_bottom_bar")
                    .build())
            })
        }
        graph.d(R.id.navigation_tab_play)
        controller.setGraph(graph, null)
        // The interceptor is the only one added, so the gate it applies is the one under test.
        controller.addInterceptor(LoginLimitInterceptor())

        controller.navigate(R.id.navigation_tab_me, null, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.getCurrentFragment() is PlayTab)
        // A single login request must have been made, with "me_tab" and "click_me_tab" as its two
        // arguments.
        assertEquals(listOf("me_tab/click_me_tab"), logins)

        // The same navigation is retried after signing in, and it must now reach MeTab.
        state = AccountState.LOG_IN
        controller.navigate(R.id.navigation_tab_me, null, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.getCurrentFragment() is MeTab)
        // The size stays at 1: the signed-in navigation asks for no further sign-in.
        assertEquals(1, logins.size)
    }
}
