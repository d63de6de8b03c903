package com.android.ttcjpaysdk.thirdparty.fingerprint

import android.app.Application
import android.hardware.fingerprint.FingerprintManager
import android.view.ViewGroup
import appserver.idleUntil
import com.android.ttcjpaysdk.base.CJPayHostInfo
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
import org.robolectric.shadows.ShadowToast

// Shares NetworkCheckInterceptorTest's sandbox, where nothing else makes the fingerprint helper (a singleton that keeps
// the fingerprint manager of the first application it sees).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.download.interceptor"])
class FingerprintEnablePageTest {
    @Test
    fun aRecognisedFingerprintLeavesFingerprintPayOffWithoutThePayServer() {
        val app = RuntimeEnvironment.getApplication()
        CJPayHostInfo.applicationContext = app
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        val page = Robolectric.buildActivity(CJPayInputPasswordActivity::class.java).setup().get()
        val keys = page.findViewById<ViewGroup>(R.id.cj_pay_keyboard_view)
        repeat(6) { keys.getChildAt(0).performClick() }
        fingerprints.authenticationSucceeds()

        idleUntil { page.isFinishing }
        assertTrue(page.isFinishing)
        assertEquals(page.getString(R.string.cj_pay_fingerprint_enable_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(CJPayFingerprintHelper.getInstance().isLocalEnableFingerprint(app, ""))
    }
}
