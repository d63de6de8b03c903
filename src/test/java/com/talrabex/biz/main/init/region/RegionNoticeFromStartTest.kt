package com.talrabex.biz.main.init.region

import android.view.View
import appserver.AppServer
import appserver.StartedApplication
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.explore.tab.ExploreTabFragment
import com.talrabex.biz.main.R
import com.talrabex.biz.main.main_activity.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The region notice, from the app's start: the server stops serving the user's region. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: a region the server refused stays refused in the app's region service
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.main.init.region"])
class RegionNoticeFromStartTest {
    @Test
    fun outsideTheServedRegionsTheExploreTabAndThePlayPageShowTheNotice() {
        val server = AppServer.get()
        val activity = UserStart.pastTheGates()
        UserStart.pastTheTasteBuilder(activity)
        server.state["region_iso_code"] = "US"
        try {
            // the discover page's request is refused for the region
            assertTrue(UserStart.tab(activity, R.id.navigation_tab_explore) is ExploreTabFragment)
            idleUntil { notice(activity)?.isShown == true }
            assertTrue(notice(activity)!!.isShown)
            UserStart.tab(activity, R.id.navigation_tab_play)
            idleUntil { notice(activity)?.isShown == true }
            assertTrue(notice(activity)!!.isShown)
        } finally {
            server.state.remove("region_iso_code")
        }
    }

    private fun notice(activity: MainActivity): View? = UserStart.page(activity)?.view?.findViewById(R.id.region_not_supported_view_stub)
}
