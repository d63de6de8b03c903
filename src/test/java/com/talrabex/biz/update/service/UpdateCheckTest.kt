/*
 * Checks that the update service's page delegate, resumed on a set-up activity, shows an update
 * dialog whose title names the version the server offers, centred on screen. ActivityStackTracker
 * is registered before the activity is built so it follows that activity's lifecycle. The dialog
 * appears asynchronously, so the test advances the main looper in 500 ms steps for up to ten
 * seconds of wall time.
 */
package com.talrabex.biz.update.service

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import appserver.AppTestBase
import appserver.UserStart
import com.talrabex.biz.update.R
import com.talrabex.biz.update.UpdateServices
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.ui.alert.AlertDialogBase
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateCheckTest : AppTestBase() {
    @Test
    fun aNewerVersionOnTheServerShowsTheUpdateDialog() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        app.registerActivityLifecycleCallbacks(ActivityStackTracker)
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()

        // the page delegate the registered update service gives MainActivity
        UpdateServices.getUpdateService()!!.createPage(activity).onResume()
        val deadline = System.currentTimeMillis() + 10_000
        // Loops until any dialog exists or ten real seconds pass; in the latter case assertNotNull
        // below fails.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
        }
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertEquals("Luna 1.3.0", dialog.findViewById<TextView>(R.id.title).text.toString())
        // The cast requires the dialog to be an AlertDialogBase; any other dialog type fails the
        // test with a ClassCastException.
        UserStart.assertCentred(dialog as AlertDialogBase)
        // stopped and destroyed, so ActivityStackTracker doesn't count it as started in later tests
        controller.close()
    }
}
