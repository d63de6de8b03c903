package com.bytedance.applog

import android.app.Application
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLogThrottleTest {
    @Test
    fun eventsPastTheMinuteLimitAreKeptButNotSent() {
        a_2.a(RuntimeEnvironment.getApplication())
        val before = a_2.recorded().size
        ShadowLog.clear()
        repeat(15) { a_2.a("throttle_probe", JSONObject().put("n", it)) }

        assertEquals(15, a_2.recorded().size - before)
        // DowngradeLimiter's first level lets 12 through in a minute
        assertEquals(12, ShadowLog.getLogsForTag("AppLog").count { it.msg.startsWith("throttle_probe") })
    }

    // The AppLog stand-in outlives the test in the shared sandbox: a new init opens a fresh window.
    @After
    fun reopenWindow() {
        a_2.a(RuntimeEnvironment.getApplication())
    }
}
