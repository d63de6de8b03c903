/*
 * Signs a user in, opens the track page's More menu, taps the first row of its actions list and
 * waits for the quality list to show. It then checks that there are two quality rows with padding
 * on both sides, taps the first and polls DownloadManager until an entry for the track exists.
 * Every dialog step polls the latest showing dialog, because each one opens only after the main
 * looper has run.
 */
package com.talrabex.biz.playing.start

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import appserver.PlayerStart.current
import appserver.StartedApplication
import appserver.idleUntil
import com.talrabex.biz.playing.R
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.Downloadable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Download from the track page's More menu, for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.playing.start.download"])
class DownloadAtStartTest {
    @Test
    fun theMoreMenusDownloadOffersTheTracksQualitiesAndQueuesTheChosenOne() {
        val activity = PlayTab.openSignedIn()
        // Taken before any tap, so the download check looks for the track that was playing when
        // the menu opened.
        val track = current()!!
        PlayTab.trackPage(activity)!!.findViewById<android.view.View>(R.id.playing_more_icon).performClick()
        var actions: RecyclerView? = null
        idleUntil {
            // A dialog that is not showing, or lacks this view, gives null, and the wait goes on.
            actions = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.playing_actions_view)
            (actions?.childCount ?: 0) > 0
        }
        // The next wait expects this first action to open the quality list.
        actions!!.getChildAt(0).performClick()
        var rows: LinearLayout? = null
        idleUntil {
            rows = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.download_ll_qualities)
            (rows?.childCount ?: 0) > 0
        }
        // Read into a list so that a failing count prints the qualities found.
        val qualities = (0 until rows!!.childCount).map { (rows!!.getChildAt(it) as TextView).text.toString() }
        assertEquals(qualities.toString(), 2, qualities.size)
        // Only the first row's start and end padding are checked.
        assertTrue(rows!!.getChildAt(0).paddingStart > 0 && rows!!.getChildAt(0).paddingEnd > 0)

        rows!!.getChildAt(0).performClick()
        var queued = emptyList<Downloadable>()
        // Queried afresh on every poll and kept in queued for the assertion.
        idleUntil { queued = DownloadManager.loadDownloadableById(track).blockingFirst(); queued.isNotEmpty() }
        assertTrue(queued.isNotEmpty())
    }
}
