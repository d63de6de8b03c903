/*
 * Checks that once the app's start runs past its privacy gate, the networking it hands to Gecko
 * sends a POST to the test server and returns the server's answer. The test opens a page, accepts
 * the privacy dialog, dispatches the message-queue-idle stage, and then idles until the value it
 * reads from is non-null before it posts through it.
 */
package com.talrabex.biz.hybrid

import androidx.fragment.app.FragmentActivity
import appserver.AppTestBase
import appserver.StartedApplication
import appserver.idleUntil
import com.bytedance.geckox.e_2
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.init.stage.MessageQueueIdle
import com.talrabex.common.init.InitManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class])
class GeckoNetworkingTest : AppTestBase() {
    @Test
    fun theStartGivesGeckoTheAppsNetworkingWhichPostsToTheServer() {
        // Past the privacy check, accepted on a page of the app, once the page's message queue is idle, as the start runs the Gecko task.
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The privacy dialog is accepted before the idle stage is dispatched, so the stage's tasks
        // are past the privacy check when they run.
        PrivacyServiceProvider.getPrivacyService()!!.doAfterPrivacyDialog()
        InitManager.dispatch(MessageQueueIdle)
        // The condition turns true only once b() is non-null, which the next line reads from
        // without a null check.
        idleUntil { e_2.a().b() != null }

        // The !! makes a null answer fail the test with an exception rather than through one of
        // the assertions below.
        val response = e_2.a().b().networking.a("https://${server.host()}/luna/invitation_code", """{"code":"123456"}""")!!
        assertEquals(200, response.code)
        assertTrue("application/json; charset=utf-8" in response.headers.values)
        // Reading the valid flag checks that the body parses as JSON with that field, not just
        // that the status is 200.
        assertFalse(JSONObject(response.body).getBoolean("valid"))
    }
}
