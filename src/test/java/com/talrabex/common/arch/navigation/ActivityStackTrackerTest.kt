/*
 * Registers ActivityStackTracker for the application's lifecycle callbacks and checks that
 * topActivity is the most recently created activity, falling back to the one below when that one
 * is destroyed. It also checks that listeners hear once when the app becomes visible and once when
 * no activity remains started. The tracker is an object shared across tests, so the finally block
 * removes the listener and unregisters the callbacks whatever the outcome.
 */
package com.talrabex.common.arch.navigation

import android.app.Activity
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityStackTrackerTest {
    class First : Activity()
    class Second : Activity()

    @Test
    fun tracksTheTopActivityAndWhenTheAppIsSeen() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityStackTracker)
        val seen = ArrayList<Boolean>()
        val listener = object : ActivityStackTracker.ActivityVisibilityListener {
            override fun onVisibilityChanged(isVisible: Boolean) { seen.add(isVisible) }
        }
        ActivityStackTracker.addListener(listener)
        try {
            // setup drives each activity through create, start and resume. The first start makes
            // the app visible, which gives the true entry.
            val first = Robolectric.buildActivity(First::class.java).setup()
            val second = Robolectric.buildActivity(Second::class.java).setup()
            assertSame(second.get(), ActivityStackTracker.topActivity)
            assertTrue(ActivityStackTracker.isInForeground())

            second.pause().stop().destroy()
            assertSame(first.get(), ActivityStackTracker.topActivity)
            // Stopping the last started activity makes the app not visible. The expected list is
            // exactly one true then one false, so the second activity's start and stop while the
            // first is started must report nothing.
            first.pause().stop()
            assertEquals(listOf(true, false), seen)
            assertFalse(ActivityStackTracker.isInForeground())
            first.destroy()
        } finally {
            ActivityStackTracker.removeListener(listener)
            RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(ActivityStackTracker)
        }
    }
}
