/*
 * Two tests of the fingerprint SDK pages, each driving them through Robolectric. The first enables
 * fake fingerprint hardware with one enrolled finger, enters a six-digit password and lets
 * authentication succeed; it then expects the page to finish with the enable-failed toast and the
 * local fingerprint flag left off. The second shows the fingerprint guide dialog with a callback
 * that records the name of every method called on it, taps the dialog's single button, and expects
 * the dialog gone and exactly an impression event followed by a cancel event.
 * CJPayHostInfo.applicationContext is set before the password page is built.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint

import android.app.Activity
import android.app.Application
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.view.ViewGroup
import appserver.idleUntil
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.IFingerprintGuideCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

// Shares NetworkCheckInterceptorTest's sandbox, where nothing else makes the fingerprint helper (a singleton that keeps
// the fingerprint manager of the first application it sees).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.download.interceptor"])
class FingerprintPagesTest {
    @Test
    fun aRecognisedFingerprintLeavesFingerprintPayOffWithoutThePayServer() {
        val app = RuntimeEnvironment.getApplication()
        CJPayHostInfo.applicationContext = app
        // Shadow.extract gives Robolectric's shadow of the system FingerprintManager, through
        // which the test sets hardware presence and enrolled fingerprints.
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        val page = Robolectric.buildActivity(CJPayInputPasswordActivity::class.java).setup().get()
        val keys = page.findViewById<ViewGroup>(R.id.cj_pay_keyboard_view)
        // The first keyboard child is tapped six times, so the password is six of the same key;
        // which digit it is does not matter here.
        repeat(6) { keys.getChildAt(0).performClick() }
        // Reports success to the authentication the page started after the password was entered.
        fingerprints.authenticationSucceeds()

        // The outcome arrives after asynchronous work, so the test waits for the page to finish
        // before asserting.
        idleUntil { page.isFinishing }
        assertTrue(page.isFinishing)
        assertEquals(page.getString(R.string.cj_pay_fingerprint_enable_failed), ShadowToast.getTextOfLatestToast())
        // The failed enable leaves the local fingerprint flag off.
        assertFalse(CJPayFingerprintHelper.getInstance().isLocalEnableFingerprint(app, ""))
    }

    @Test
    fun theFingerprintGuideShowsAndTheUserCancelsIt() {
        val events = mutableListOf<String>()
        // The proxy answers every call on the callback by appending the method's name, so events
        // keeps the order in which the helper called them.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IFingerprintGuideCallback::class.java)) { _, method, _ ->
            events += method.name
        } as IFingerprintGuideCallback
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        CJPayFingerprintGuideHelper.getInstance().showFingerprintGuide(page, R.style.CJ_Pay_Dialog_With_Layer, true, false,
            null, "u1", null, "t1", callback)
        // Runs main-looper work due within the next 300 ms, so work the helper posted before
        // showing the dialog has run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val dialog = ShadowDialog.getLatestDialog() as CJPayFingerprintDialog
        assertTrue(dialog.isShowing)
        // The single button is the cancel path, as the recorded events below show.
        dialog.findViewById<View>(R.id.tt_cj_pay_common_dialog_single_btn_view).performClick()
        assertFalse(dialog.isShowing)
        // Order matters: the impression must be reported before the cancel click.
        assertEquals(listOf("onFingerprintDialogImpEvent", "onFingerprintDialogCancelClickEvent"), events)
    }
}
