/*
 * Starts the app as on a first start and declines the consent dialog, then checks the second ask
 * that follows. It checks that ask's button texts, that it is centred with a visible agree button,
 * and that agreeing leaves basic mode off and moves on to the VerifyGuideFragment page.
 */
package com.talrabex.biz.privacy.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import appserver.StartedApplication
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.privacy.R
import com.talrabex.biz.update.verify.VerifyGuideFragment
import com.talrabex.common.ui.alert.AlertDialogBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The consent's second ask, on a first start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a sandbox of its own, a first start: the consent is kept in memory
@Config(shadows = [StartedApplication::class], qualifiers = "w360dp-h800dp-xhdpi", instrumentedPackages = ["com.talrabex.biz.privacy.view"])
class ConsentDoubleCheckFromStartTest {
    @Test
    fun theSecondAskSaysWhatItsButtonsDoAndItsAgreeGivesFullConsent() {
        val activity = UserStart.start()
        val consent = ShadowDialog.getLatestDialog()
        consent.findViewById<View>(R.id.btn_negative).performClick()
        // Waits by identity for a showing dialog other than the declined consent, since the latest
        // dialog can still be the first one for a while.
        idleUntil { ShadowDialog.getLatestDialog() !== consent && ShadowDialog.getLatestDialog()?.isShowing == true }

        val check = ShadowDialog.getLatestDialog()
        // past its 400 ms show animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Agree and continue", check.findViewById<TextView>(R.id.btn_positive).text.toString())
        assertEquals("Exit app", check.findViewById<TextView>(R.id.btn_negative).text.toString())
        UserStart.assertCentred(check as AlertDialogBase)
        UserStart.assertShows(check.findViewById(R.id.btn_positive))
        check.findViewById<View>(R.id.btn_positive).performClick()
        idleUntil { UserStart.page(activity) is VerifyGuideFragment }
        // Agreeing gives full consent, so basic mode is off once the verify guide page shows.
        assertFalse(PrivacyServiceProvider.getPrivacyService()!!.checkBasicMode(false))
        assertTrue(UserStart.page(activity) is VerifyGuideFragment)
    }
}
