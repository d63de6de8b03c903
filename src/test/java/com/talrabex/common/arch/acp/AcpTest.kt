/*
 * Drives Acp's permission request through the AcpActivity it launches, with a listener that
 * records each callback as a string in events. requestCamera checks that the request starts
 * AcpActivity and creates the activity from that intent. The tests cover a permission already
 * granted and a system answer delivered twice. They also cover the rationale dialog of two storage
 * helpers in PermissionUtils, where tapping the negative button must run only the denied callback.
 */
package com.talrabex.common.arch.acp

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.widget.TextView
import appserver.AppTestBase
import com.talrabex.common.arch.util.PermissionUtils
import com.talrabex.common.ui.ResourceIds
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AcpTest : AppTestBase() {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val events = ArrayList<String>()
    /**
     * Records "finished:<granted>" on completion and "denied:<permissions>" when a rationale
     * decision comes back; the two rationale flags are not recorded.
     */
    private val listener = object : AcpRequestListener {
        override fun onFinished(granted: Boolean) {
            events.add("finished:$granted")
        }

        override fun onShouldShowRationale(permissions: List<String>, rationale: Boolean, neverAskAgain: Boolean) {
            events.add("denied:$permissions")
        }
    }

    @Before
    fun setUp() {
        AppContext.setApplication(app)
    }

    /** Runs the activity that Acp.requestPermissions starts, as the system would. */
    private fun requestCamera(): AcpActivity {
        Acp.requestPermissions(app, AcpPresets.createCameraOptions(), listener)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AcpActivity::class.java.name, intent.component?.className)
        // The activity is only created, not started or resumed; the tests expect it to act at that
        // step.
        return Robolectric.buildActivity(AcpActivity::class.java, intent).create().get()
    }

    @Test
    fun grantedPermissionFinishesWithoutAskingTheSystem() {
        // Granting first means the activity should finish without asking the system, as the next
        // three checks confirm.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = requestCamera()
        assertEquals(listOf("finished:true"), events)
        assertEquals(null, shadowOf(activity).lastRequestedPermission)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun systemAnswerReachesTheListenerOnce() {
        val activity = requestCamera()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())

        // The system's answer is simulated by calling the result callback with the recorded
        // request code and a denial.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf("denied:[${Manifest.permission.CAMERA}]"), events)

        // A second answer for the same request finds no listener left.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The second, granting answer adds no event, so the listener was called exactly once.
        assertEquals(1, events.size)
    }

    @Test
    fun refusingTheRationaleRunsOnlyTheDeniedAction() {
        // Each helper is paired with the permission whose rationale flag is set for it, so the
        // rationale path is taken.
        for ((request, permission) in listOf<Pair<(() -> Unit, (() -> Unit)?) -> Unit, String>>(
                PermissionUtils::requestStoragePermissionWithDefaultTips to Manifest.permission.READ_EXTERNAL_STORAGE,
                PermissionUtils::requestStoragePermission to Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val ran = ArrayList<String>()
            request({ ran.add("granted") }, { ran.add("denied") })
            // The flag is set after the request but before the activity is created, so the
            // activity sees it when it checks.
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(permission, true)
            Robolectric.buildActivity(AcpActivity::class.java, shadowOf(app).nextStartedActivity).create()

            // Taps the negative button of the most recent dialog, the rationale shown for this
            // request.
            ShadowDialog.getLatestDialog().findViewById<TextView>(ResourceIds.IdRes.ui_tvHorizontalNegative).performClick()
            assertEquals(listOf("denied"), ran)
        }
    }
}
