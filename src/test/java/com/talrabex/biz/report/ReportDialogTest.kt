/*
 * Shows the report sheet through ReportServiceLocator for a track and for a playlist, lays out its
 * reason list by hand and clicks a reason. For a track, the second reason, Playback issue, closes
 * the sheet and opens the music report dialog. For a playlist, the first reason starts an activity
 * whose url extra carries the report page's own url with the report type and object id.
 */
package com.talrabex.biz.report

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.report.info.ReportInfo
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.ui.ResourceIds
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class ReportDialogTest {

    @Test
    fun trackReportListsItsReasonsAndAPlaybackIssueIsReportedInTheMusicReportDialog() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        // The tracker is registered before the activity is built and the controller is closed at
        // the end, so it sees the activity from creation to destruction.
        app.registerActivityLifecycleCallbacks(ActivityStackTracker)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()

        ReportServiceLocator.getService()!!.showReportDialog(
            activity.supportFragmentManager, ReportInfo("301", "501", null, "track_reco"))
        shadowOf(Looper.getMainLooper()).idle()

        // The sheet is the only fragment in the manager, and its dialog holds the reason list.
        val sheet = activity.supportFragmentManager.fragments.single() as DialogFragment
        val list = sheet.dialog!!.findViewById<RecyclerView>(R.id.report_rv_menu_items)
        // Measuring with zero specs and laying out at 1080 by 2000 makes the RecyclerView bind its
        // rows; a list that is not laid out has no children to read or click.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        val texts = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.report_tv_menu_item).text.toString() }
        assertEquals("Playback issue", texts[1])
        assertTrue(texts.size > 2)

        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Clicking Playback issue dismisses the sheet, leaving the manager empty, and shows a
        // dialog titled with report_music_dialog_title.
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.isShowing)
        assertEquals(activity.getString(R.string.report_music_dialog_title),
            confirm.findViewById<TextView>(ResourceIds.IdRes.ui_tvTitle)?.text?.toString())
        // stopped and destroyed, so ActivityStackTracker doesn't count it as started in later tests
        controller.close()
    }

    @Test
    fun aPlaylistReasonOpensTheReportPageForThePlaylist() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        app.registerActivityLifecycleCallbacks(ActivityStackTracker)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()

        ReportServiceLocator.getService()!!.showReportDialog(activity.supportFragmentManager, ReportInfo("p-77", "502", null, "playlist"))
        shadowOf(Looper.getMainLooper()).idle()
        val list = (activity.supportFragmentManager.fragments.single() as DialogFragment).dialog!!.findViewById<RecyclerView>(R.id.report_rv_menu_items)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The started activity's url extra holds the report page's url in its own url query
        // parameter, so it is parsed twice. ReportInfo's first value, p-77, comes out as
        // object_id.
        val report = android.net.Uri.parse(android.net.Uri.parse(shadowOf(app).nextStartedActivity.getStringExtra("url")).getQueryParameter("url"))
        assertEquals(listOf("playlist", "p-77"), listOf("report_type", "object_id").map { report.getQueryParameter(it) })
        controller.close()
    }
}
