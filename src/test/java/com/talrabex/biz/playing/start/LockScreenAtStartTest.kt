package com.talrabex.biz.playing.start

import android.content.Context
import android.content.Intent
import appserver.StartedApplication
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.playing.lock_screen.LockScreenActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The lock-screen page, in the style that the app's settings give. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.playing.start.lock"])
class LockScreenAtStartTest {
    @Test
    fun withTheFullStyleSetTheScreenGoingOffWhileATrackPlaysOpensTheLockScreenPage() {
        val app = RuntimeEnvironment.getApplication()
        // The style FULL in the settings of the signed-out user ("0"), which stand over the server's.
        app.getSharedPreferences("user_config_0", Context.MODE_PRIVATE).edit().putString("lock_screen_style", "FULL").commit()
        val activity = UserStart.pastTheGates()
        PlayTab.open(activity)
        PlayTab.play(activity)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        var opened = false
        idleUntil {
            opened = opened || generateSequence { shadowOf(app).nextStartedActivity }
                .any { it.component?.className == LockScreenActivity::class.java.name }
            opened
        }
        assertTrue(opened)
    }
}
