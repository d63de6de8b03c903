package com.talrabex.biz.hybrid

import android.app.Application
import appserver.AppTestBase
import com.talrabex.biz.hybrid.gecko.GeckoNetworkingImpl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeckoNetworkingTest : AppTestBase() {
    @Test
    fun geckoPostsItsJsonThroughTheAppsClientAndGetsTheServersAnswer() {
        val response = GeckoNetworkingImpl().a("https://${server.host()}/luna/invitation_code", """{"code":"123456"}""")!!
        assertEquals(200, response.code)
        assertTrue("application/json; charset=utf-8" in response.headers.values)
        assertFalse(JSONObject(response.body).getBoolean("valid"))
    }
}
