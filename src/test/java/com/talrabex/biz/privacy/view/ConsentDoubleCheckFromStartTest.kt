package com.talrabex.biz.privacy.view

import android.view.View
import android.widget.TextView
import appserver.StartedApplication
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.privacy.R
import com.talrabex.biz.update.verify.VerifyGuideFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The consent's second ask, on a first start. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own, a first start: the consent is kept in memory
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.privacy.view"])
class ConsentDoubleCheckFromStartTest {
    @Test
    fun theSecondAskSaysWhatItsButtonsDoAndItsAgreeGivesFullConsent() {
        val activity = UserStart.start()
        val consent = ShadowDialog.getLatestDialog()
        consent.findViewById<View>(R.id.btn_negative).performClick()
        idleUntil { ShadowDialog.getLatestDialog() !== consent && ShadowDialog.getLatestDialog()?.isShowing == true }

        val check = ShadowDialog.getLatestDialog()
        assertEquals("Agree and continue", check.findViewById<TextView>(R.id.btn_positive).text.toString())
        assertEquals("Exit app", check.findViewById<TextView>(R.id.btn_negative).text.toString())
        check.findViewById<View>(R.id.btn_positive).performClick()
        idleUntil { UserStart.page(activity) is VerifyGuideFragment }
        assertFalse(PrivacyServiceProvider.getPrivacyService()!!.checkBasicMode(false))
        assertTrue(UserStart.page(activity) is VerifyGuideFragment)
    }
}
