/*
 * Checks that the More menu's Report and Download rows, tapped by a signed-in user, open their
 * dialogs in the host page's child fragment manager. Each test opens the menu with openMoreMenu,
 * clicks a row by its position and polls until the expected DialogFragment is attached. It then
 * dismisses that dialog with state loss allowed, so no dialog is left open afterwards.
 */
package com.talrabex.biz.playing.more

import android.app.Application
import appserver.AppTestBase
import appserver.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The More menu's rows that ask for sign-in first, for a signed-in user; they open dialogs, so in a sandbox of their own. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp", instrumentedPackages = ["com.talrabex.biz.playing.more.signin"])
class MoreSignInRowsTest : AppTestBase() {
    /**
     * Runs before each test, so every menu opens for a user signed in through signedInAs501.
     */
    @Before
    fun signIn() = com.talrabex.biz.me.signedInAs501(RuntimeEnvironment.getApplication())

    @Test
    fun itsReportRowOpensTheTracksReportPageForTheSignedInUser() {
        val (playing, actions, host) = openMoreMenu()

        // Row 4 is the fifth action. Its dialog must carry a ReportInfo under the key report_info
        // whose objectId is the playing track's id.
        actions.getChildAt(4).performClick()
        var report: androidx.fragment.app.DialogFragment? = null
        idleUntil {
            report = host.childFragmentManager.fragments.firstOrNull { it is com.talrabex.biz.report.ui.impl.track.ReportTrackDialogFragment } as? androidx.fragment.app.DialogFragment
            report != null
        }
        @Suppress("DEPRECATION")
        assertEquals(playing.track.id, report!!.requireArguments().getParcelable<com.talrabex.biz.report.info.ReportInfo>("report_info")!!.objectId)
        report!!.dismissAllowingStateLoss()
    }

    @Test
    fun itsDownloadRowOffersTheTracksDownloadQualitiesToTheSignedInUser() {
        val (_, actions, host) = openMoreMenu()

        // Row 0 is the first action. The test passes once a QualityChooseDialog is attached, and
        // the dialog is then closed.
        actions.getChildAt(0).performClick()
        idleUntil { host.childFragmentManager.fragments.any { it is com.talrabex.biz.download.quality.QualityChooseDialog } }
        val dialog = host.childFragmentManager.fragments.first { it is com.talrabex.biz.download.quality.QualityChooseDialog } as androidx.fragment.app.DialogFragment
        dialog.dismissAllowingStateLoss()
    }
}
