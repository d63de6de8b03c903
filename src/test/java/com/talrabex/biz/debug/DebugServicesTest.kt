/*
 * Checks that the debug service follows the app's debuggable flag at initialize time. With the
 * flag on, watching an activity adds one tagged label to its window however often it is called,
 * unwatching removes it, and a crash report is written to a log file in the files directory. With
 * the flag off, the service says it is disabled and adds no label.
 */
package com.talrabex.biz.debug

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebugServicesTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Finds the label the service adds, by tag, or null when none is present.
     */
    private fun labels(activity: Activity) =
        (activity.window.decorView as ViewGroup).findViewWithTag<TextView>("debug_services_label")

    @Test
    fun debuggableBuildWatchesActivitiesAndLogsCrashes() {
        // The flag is set before initialize, which is when the service reads it.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val service = DebugServiceProvider.getDebugService()!!
        service.initialize(app)
        assertTrue(service.isEnabled())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        service.watchActivity(activity)
        // Watching twice still leaves a single label, as the count below checks.
        service.watchActivity(activity)
        assertNotNull(labels(activity))
        assertEquals(1, (activity.window.decorView as ViewGroup).let { decor ->
            (0 until decor.childCount).count { decor.getChildAt(it).tag == "debug_services_label" }
        })
        service.unwatchActivity(activity)
        assertNull(labels(activity))

        service.reportCrash("/logs/crash.txt", "abc123", Thread.currentThread())
        // The log line holds the given path and the given id, separated by a space.
        assertTrue(File(app.filesDir, "debug_crash.log").readText().contains("/logs/crash.txt abc123"))
    }

    @Test
    fun releaseBuildShowsNoDebugLabel() {
        // Clears only the debuggable bit and leaves the other flags as they are.
        app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        // Built directly rather than through the provider, so the instance is initialized with the
        // flag cleared.
        val service = DebugServicesImpl().apply { initialize(app) }
        assertFalse(service.isEnabled())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        service.watchActivity(activity)
        assertNull(labels(activity))
    }
}
