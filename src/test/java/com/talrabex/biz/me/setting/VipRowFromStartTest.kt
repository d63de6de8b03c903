/*
 * Starts from the whole application through StartedApplication and UserStart, signs in, opens the
 * me tab and then its settings entrance. It checks that the membership row leads to a
 * HybridFragment that loads a Lynx template. Each move waits with idleUntil for the page that
 * UserStart.page reports, because each navigation lands after the click returns. The row is
 * searched for by scrolling, since it may lie below the rows that are bound at first.
 */
package com.talrabex.biz.me.setting

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import appserver.StartedApplication
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.hybrid.fragment.HybridFragment
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.MeTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings' membership row, from the app's start. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the signed-in user's state on the server stand-in is kept per sandbox
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.me.setting"])
class VipRowFromStartTest {
    @Test
    fun theMembershipRowOpensTheVipPage() {
        val activity = UserStart.pastTheGates()
        UserStart.signIn(activity)
        UserStart.tab(activity, R.id.navigation_tab_me)
        idleUntil { (UserStart.page(activity) as? MeTabFragment)?.view != null }
        UserStart.page(activity)!!.requireView().findViewById<View>(R.id.me_ifv_setting_entrance).performClick()
        idleUntil { (UserStart.page(activity) as? SettingFragment)?.view != null }
        val list = UserStart.page(activity)!!.requireView().findViewById<RecyclerView>(R.id.me_rv_settings)
        val row = activity.getString(R.string.me_setting_about_product_membership_center)
        // The list counts as loaded once it has more than five items, and the row is searched for
        // only after that.
        idleUntil { (list.adapter?.itemCount ?: 0) > 5 }
        // each row in turn brought into the list's view, until the row shows
        (0 until list.adapter!!.itemCount).asSequence().mapNotNull {
            list.scrollToPosition(it)
            shadowOf(Looper.getMainLooper()).idle()
            (0 until list.childCount).map { i -> list.getChildAt(i) }
                .firstOrNull { child -> ArrayList<View>().also { child.findViewsWithText(it, row, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
        }.first().performClick()
        idleUntil { UserStart.page(activity) is HybridFragment }
        val url = Uri.parse(UserStart.page(activity)!!.requireArguments().getString("url"))
        // The page's url argument must be a lynxview address whose surl parameter ends with the
        // membership template path.
        assertEquals("lynxview", url.host)
        assertTrue(url.getQueryParameter("surl")!!.endsWith("/luna-lynx/vip/template.js"))
    }
}
