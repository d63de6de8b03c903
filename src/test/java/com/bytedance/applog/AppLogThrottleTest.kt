package com.bytedance.applog

import android.app.Application
import android.os.Looper
import appserver.idleUntil
import com.bytedance.applog.monitor.Monitor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLogThrottleTest {
    @Test
    fun eventsPastTheMinuteLimitAreKeptButNotSentAndTheMonitorCountsBoth() {
        a_2.a(RuntimeEnvironment.getApplication())
        val before = a_2.recorded().size
        ShadowLog.clear()
        repeat(15) { a_2.a("throttle_probe", JSONObject().put("n", it)) }

        assertEquals(15, a_2.recorded().size - before)
        // DowngradeLimiter's first level lets 12 through in a minute
        assertEquals(12, ShadowLog.getLogsForTag("AppLog").count { it.msg.startsWith("throttle_probe") })

        // the monitor saves its counts (event_v3: sent, throttled) ten seconds after the first
        val store = RuntimeEnvironment.getApplication().getSharedPreferences("bdtracker_monitor_store", 0)
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS)
        idleUntil { store.getString("data", null) != null }
        val counts = JSONObject(store.getString("data", null)!!).getJSONObject("${Monitor.Key.event_v3.ordinal}")
        assertEquals(3, counts.getJSONArray("${Monitor.State.f_congestion_control.ordinal}").getInt(0))
        assertTrue(counts.getJSONArray("${Monitor.State.success.ordinal}").getInt(0) >= 12)
    }

    // The AppLog stand-in outlives the test in the shared sandbox: a new init opens a fresh window.
    @After
    fun reopenWindow() {
        a_2.a(RuntimeEnvironment.getApplication())
    }
}
