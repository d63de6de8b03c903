package com.talrabex.biz.main.init.config

import android.view.View
import appserver.AppServer
import appserver.StartedApplication
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.main.R
import com.talrabex.biz.main.main_activity.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The server's settings, as the app fetches them from its start. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the app refreshes its settings when its first page goes idle, once a process
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.main.init.config"])
class RemoteSettingsFromStartTest {
    @Test
    fun theMeTabShowsTheInvitationEntranceThatTheServersSettingsTurnOn() {
        val server = AppServer.get()
        server.state["settings"] = mapOf("invitation_entrance_shown" to true)
        try {
            val activity = UserStart.pastTheGates()
            UserStart.pastTheTasteBuilder(activity)
            UserStart.signIn(activity)
            UserStart.tab(activity, R.id.navigation_tab_me)
            idleUntil { entrance(activity)?.isShown == true }
            assertTrue(entrance(activity)!!.isShown)
        } finally {
            server.state.remove("settings")
        }
    }

    private fun entrance(activity: MainActivity): View? =
        UserStart.page(activity)?.view?.findViewById(R.id.me_invitation_code_share_enterance)
}
